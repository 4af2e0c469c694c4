/*
 * Contract through which the code step validates, then saves, its nested form.
 */
package com.soltaro.ui.registration;

public interface FormFragment {
    public void saveFragment();
    public Boolean hasValidData();
}
