/*
 * Adapts a list of QR records to a list view: each row shows a record's sntId and, on tap, asks
 * the owning QRListFragment to edit that record by its id. The list is used as given, so its size
 * and order decide the rows.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.db.QRData;
import com.soltaro.ui.QRListFragment;

import java.util.List;

public class QRAdapter extends BaseAdapter {
    private final List<QRData> qrData;
    private Context  mContext;
    LayoutInflater layoutInflater;
    QRListFragment fragment;

    public QRAdapter(Context ctx , List<QRData> codes,QRListFragment fragment) {
        qrData = codes;
        mContext = ctx;
        this.fragment = fragment;
    }

    public int getCount() {
        return qrData.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder mViewHolder = new Holder();
        View rowView;
        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own listener bound to its position.
        rowView = layoutInflater.inflate(R.layout.qr_item_view, null);

        mViewHolder.tv = rowView.findViewById(R.id.qr_code);
        mViewHolder.tv.setText(qrData.get(position).getSntId());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.editQR(qrData.get(position).getId());
            }
        });
        return rowView;
    }

    public class Holder
    {
        TextView tv;
        String id;
    }

}
