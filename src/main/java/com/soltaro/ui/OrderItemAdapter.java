/*
 * Adapts a ListView to a list of OrderItem rows of two kinds: category headers and orderable
 * items. Item rows show the name, an optional description, the price with the adapter's currency
 * and a quantity. Plus and minus buttons change the quantity on the OrderItem itself and then ask
 * the owning CustomFormFragment to recompute its total. The list is held in a static field, so
 * every instance reads the list passed to the most recent constructor.
 */
package com.soltaro.ui;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.db.OrderItem;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String currency;
    /**
     * This list is static, so a newly built adapter replaces the items of any adapter that still
     * exists.
     */
    private static List<OrderItem> items;
    private Context context;
    private CustomFormFragment fragment;


    /**
     * This constructor leaves currency null, so item rows show an empty currency label.
     */
    public OrderItemAdapter(Context actvity, List<OrderItem> results, CustomFormFragment fragment) {
        items = results;
        mInflater = LayoutInflater.from(actvity);
        context = actvity;
        this.fragment = fragment;
    }

    public OrderItemAdapter(Context actvity, List<OrderItem> results, CustomFormFragment fragment, String currency) {
        items = results;
        mInflater = LayoutInflater.from(actvity);
        context = actvity;
        this.fragment = fragment;
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs are not stable when the list changes.
        return i;
    }

    // Category rows and item rows use different layouts and must not be recycled into each other
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        OrderItem item = items.get(position);
        // A null isCategory counts as an item row, giving type 1; only Boolean.TRUE gives type 0.
        return item.isCategory() != null && item.isCategory() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderItem item = items.get(position);
        // FRom here for category
        if (item.isCategory() != null && item.isCategory() == true) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.order_item_category, null);
                holder = new ViewHolder();
                holder.itemName = convertView.findViewById(R.id.item_name);
                holder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemName.setText(item.getCategoryName());
            // The first row gets no divider, so the list does not open with a line. Both states
            // are set because recycled rows keep their old visibility.
            if (position == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.order_item, null);
                holder = new ViewHolder();


                holder.itemName = convertView.findViewById(R.id.item_name);
                holder.itemDescription = convertView.findViewById(R.id.item_description);
                holder.quantity = convertView.findViewById(R.id.quantity);
                holder.price = convertView.findViewById(R.id.price_label);
                holder.currency = convertView.findViewById(R.id.currency);
                holder.increament = convertView.findViewById(R.id.increase);
                holder.decrement = convertView.findViewById(R.id.decrease);
                holder.deleteButton = convertView.findViewById(R.id.delete_btn);
                // The delete button is hidden once when the row is created, and no other code here
                // shows it.
                holder.deleteButton.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.itemName.setText(item.getItemName());
            // Both branches set visibility because a recycled row may hold the previous item's
            // state.
            if (item.getItemDescription() == null || item.getItemDescription().isEmpty()) {
                holder.itemDescription.setVisibility(View.GONE);
            } else {
                holder.itemDescription.setVisibility(View.VISIBLE);
                holder.itemDescription.setText(item.getItemDescription());
                holder.itemDescription.setLines(getLineHeight(holder.itemDescription, item.getItemDescription()));
            }
            // A null quantity is shown as 0 but left as null on the item until a button is
            // pressed.
            holder.quantity.setText(item.getQuantity() == null ? "0" : item.getQuantity() + "");
            holder.currency.setText(this.currency);
            holder.price.setText(String.format("%s", item.getPrice()));
            final ViewHolder finalHolder = holder;
            // Listeners are set again on every bind so that a recycled row changes its current
            // item, not the one it first showed.
            holder.increament.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null quantity becomes 1, and otherwise the quantity goes up by one; for
                    // example, 2 becomes 3.
                    int updatedQuantity = item.getQuantity() != null ? item.getQuantity() + 1 : 1;
                    item.setQuantity(updatedQuantity);
                    finalHolder.quantity.setText(updatedQuantity + "");
                    fragment.updateTotal();
                }
            });
            holder.decrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int updatedQuantity = 0;
                    // Quantity never drops below zero: null or 0 stores 0, and 3 becomes 2.
                    if (item.getQuantity() != null && item.getQuantity() != 0) {
                        updatedQuantity = item.getQuantity() - 1;
                    }
                    item.setQuantity(updatedQuantity);
                    finalHolder.quantity.setText(updatedQuantity + "");
                    fragment.updateTotal();
                }
            });
        }
        return convertView;
    }

    /**
     * Estimates the number of lines as the text's pixel width divided by 80 percent of the display
     * width, plus one. On a 1080-pixel display the width is 864, so text 500 pixels wide gives 0 +
     * 1 = 1 line and text 1800 pixels wide gives 2 + 1 = 3 lines.
     */
    private int getLineHeight(TextView textView, String string) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = (80 * display.getWidth()) / 100;
        int linesToDisplay = (int) textView.getPaint().measureText(string) / screenWidth + 1;
        return linesToDisplay;
    }

    /**
     * Category rows fill only itemName and divider, and item rows fill every field except divider.
     */
    static class ViewHolder {
        TextView itemName;
        TextView itemDescription;
        TextView quantity;
        TextView price;
        public TextView currency;
        ImageView increament;
        ImageView decrement;
        View divider;
        ImageView deleteButton;
    }

}
