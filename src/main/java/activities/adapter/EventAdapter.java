/*
 * Feeds event entries into a RecyclerView. Each row shows a title, a description and a status
 * coloured by its code, and tapping a row opens WebviewActivity with the event's fields as extras.
 * Rows are added in batches with addItem or removed all at once with clearAllData. Each row reads
 * the shared list by position, so the list must stay in step with the change notifications.
 */
package activities.adapter;

import activities.EventActivity;
import activities.WebviewActivity;
import activities.model.Event;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fruitslice.slicefruit2211.R;

import java.util.ArrayList;
import java.util.List;

import ixvinex.game.utils.NetworkUtils;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The first constructor keeps the caller's list reference, so changes the caller makes through
     * it show here but are not announced to the view.
     */
    private List<Event.data> list;
    private Context context;

    public EventAdapter(Context context, List<Event.data> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Starts with an empty list; with the other constructor, a null list makes getItemCount and
     * clearAllData throw.
     */
    public EventAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Empties the list and redraws every row at once, since a removal range would need the old
     * size.
     */
    public void clearAllData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current last row: with 3 rows and 2 new items, start is 3 and rows 3 and 4
     * are announced. data must not be null.
     */
    public void addItem(List<Event.data> data) {
        if (list != null) {
            int start = list.size();
            list.addAll(data);
            // The whole added range is announced. A null list silently drops the data.
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new EventHolder(inflater.inflate(R.layout.row_item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EventHolder.
        bindData((EventHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void bindData(EventHolder holder, int position) {
        final Event.data item = list.get(position);
        // A null item leaves the row untouched, so a recycled holder keeps its earlier listener
        // and texts.
        if (item == null || context == null) {
            return;
        }

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler runs later, at tap time, so the context is checked again here.
                if (context == null) return;

                // Without a network connection, the web view is not opened and a long toast is
                // shown instead.
                if (!NetworkUtils.isCheckNetwork(context)) {
                    Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    return;
                }

                // Extras are keyed by plain strings, so renaming a key here changes what the
                // receiving activity finds.
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("event", item.getEvent());

                intent.putExtra("status", item.getStatus());
                intent.putExtra("url", item.getUrl_web_view());

                intent.putExtra("start_date", item.getStart_date());
                intent.putExtra("end_date", item.getEnd_date());


                // The intent is started only when the adapter was built with an EventActivity as
                // context; with any other context, the tap does nothing after the network check.
                if (context instanceof EventActivity) {
                    EventActivity act = (EventActivity) context;
                    act.startActivity(intent);
                }

            }
        });
        holder.lbl_title.setText(item.getTitle());

        holder.lbl_description.setText(item.getDesc());

        // Status 0, 1 and 2 map to finished, happening and upcoming. Any other code leaves the
        // icon, colour and label a recycled holder last showed.
        switch (item.getStatus()) {
            case 0:
                holder.img_status.setImageResource(R.drawable.ic_red);
                holder.lbl_status.setTextColor(context.getResources().getColor(R.color.red));
                holder.lbl_status.setText(R.string.finished);
                break;
            case 1:
                holder.img_status.setImageResource(R.drawable.ic_green);
                holder.lbl_status.setTextColor(context.getResources().getColor(R.color.green));
                holder.lbl_status.setText(R.string.happening);
                break;
            case 2:
                holder.img_status.setImageResource(R.drawable.ic_gray);
                holder.lbl_status.setTextColor(context.getResources().getColor(R.color.gry));
                holder.lbl_status.setText(R.string.upcoming);
                break;
        }
    }


    /**
     * Static holder that looks up the row's views once per inflation of row_item_event.
     */
    public static class EventHolder extends RecyclerView.ViewHolder {
        private MaterialRippleLayout ripple;
        private TextView lbl_title, lbl_description;
        private ImageView img_status;
        private TextView lbl_status;


        public EventHolder(View itemView) {
            super(itemView);
            this.ripple = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
            this.lbl_title = (TextView) itemView.findViewById(R.id.lbl_title);
            this.lbl_description = (TextView) itemView.findViewById(R.id.lbl_description);
            this.img_status = (ImageView) itemView.findViewById(R.id.img_status);
            this.lbl_status = (TextView) itemView.findViewById(R.id.lbl_status);

        }

    }
}
