/*
 * Binds each OrderItem of an order preview to an order_item row that shows the item's name, an
 * optional description, its quantity and its price, with buttons to raise, lower or delete the
 * item. Quantity edits write straight into the OrderItem and then call the fragment's updateTotal
 * so its total follows. A delete removes the item from the list and hands the list back through
 * updateItems. Rows are recycled through a ViewHolder kept in the view tag, and every bind
 * reattaches all three click listeners so they act on the row's current position.
 */
package com.soltaro.ui.order.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.db.OrderItem;
import com.soltaro.ui.order.OrderPreviewFragment;

import java.util.List;

public class OrderPreviewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Static, so constructing another adapter replaces the list that every instance reads.
     */
    private static List<OrderItem> items;
    private Context context;
    private OrderPreviewFragment fragment;

    public OrderPreviewAdapter(Context actvity, List<OrderItem> results, OrderPreviewFragment fragment) {
        items = results;
        mInflater = LayoutInflater.from(actvity);
        this.context = actvity;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when an item above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.itemName = convertView.findViewById(R.id.item_name);
            holder.itemDescription = convertView.findViewById(R.id.item_description);
            holder.quantity = convertView.findViewById(R.id.quantity);
            holder.price = convertView.findViewById(R.id.price_label);
            holder.increament = convertView.findViewById(R.id.increase);
            holder.decrement = convertView.findViewById(R.id.decrease);
            holder.deleteButton = convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemName.setText(items.get(position).getItemName());
        // An empty or null description hides the view entirely rather than leaving a blank line.
        if (items.get(position).getItemDescription() != null && !items.get(position).getItemDescription().isEmpty()) {
            holder.itemDescription.setVisibility(View.VISIBLE);
            holder.itemDescription.setText(items.get(position).getItemDescription());
            holder.itemDescription.setLines(getLineHeight(holder.itemDescription, items.get(position).getItemDescription()));
        } else {
            holder.itemDescription.setVisibility(View.GONE);
        }
        // A null quantity is shown as 0 but stays null in the item until a button is pressed.
        holder.quantity.setText(items.get(position).getQuantity() == null ? "0" : "" + items.get(position).getQuantity());
        holder.price.setText(String.format("%s", items.get(position).getPrice()));
        holder.increament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the item again at click time, so it sees edits made since the
                // row was bound.
                int quantity = 0;
                if (items.get(position).getQuantity() != null) {
                    quantity = items.get(position).getQuantity();
                }
                quantity = quantity + 1;
                items.get(position).setQuantity(quantity);
                holder.quantity.setText(quantity + "");
                fragment.updateTotal();
            }
        });
        holder.decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = 0;
                // The quantity is floored at zero: a null or 0 quantity is stored as 0 rather than
                // going to -1.
                if (items.get(position).getQuantity() == null || items.get(position).getQuantity() == 0) {
                    quantity = 0;
                } else {
                    quantity = items.get(position).getQuantity();
                    quantity = quantity - 1;
                }

                items.get(position).setQuantity(quantity);
                holder.quantity.setText(quantity + "");
                fragment.updateTotal();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the shared list, so the fragment and every adapter see the shorter
                // list; the order keeps the item, so its quantity is cleared first.
                items.get(position).setQuantity(0);
                items.remove(position);
                // Redraws the list first, so the row for the shifted positions rebinds with new
                // listeners.
                notifyDataSetChanged();
                fragment.updateItems(items);
            }
        });
        return convertView;
    }

    /**
     * Estimates a line count by dividing the measured text width by 80% of the display width. For
     * example, with a 1080 px display the limit is 864, and a 2000 px text gives 2000 / 864 = 2,
     * so 3 lines are set.
     */
    private int getLineHeight(TextView textView, String itemDescription) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int deviceWidth = windowManager.getDefaultDisplay().getWidth();
        int max_width = (deviceWidth*80)/100;
        // The cast applies to the measured float before the integer division, so the quotient is
        // truncated.
        int line = (int)textView.getPaint().measureText(itemDescription) / max_width;
        return line + 1;
    }

    static class ViewHolder {
        TextView itemName;
        TextView itemDescription;
        TextView quantity;
        ImageView increament;
        ImageView decrement;
        ImageView deleteButton;
        TextView price;
    }

}
