/*
 * Fills a RecyclerView with ranking rows. Each row shows a 1-based rank, an avatar and country
 * flag loaded by Glide, the name and the score in bold. onCreateViewHolder builds BetHolder rows
 * and onBindViewHolder passes them a position. The holder reads the adapter's list directly, so
 * that list must not shrink between getItemCount and binding.
 */
package activities.adapter;

import activities.model.Rank;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fruitslice.slicefruit2211.R;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list makes getItemCount throw.
     */
    private List<Rank.data> list;

    public LeaderboardAdapter(Context context, List<Rank.data> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new BetHolder(inflater.inflate(R.layout.row_leaderboard, parent, false), context);
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to BetHolder holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BetHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class so bindData can read the adapter's list; it keeps its own context
     * reference for colours and Glide.
     */
    public class BetHolder extends RecyclerView.ViewHolder {
        private Context context;
        private View flag;
        private TextView lbl_number;
        private ImageView img_avatar;
        private TextView lbl_name;
        private TextView lbl_score;
        private ImageView img_country_flag;


        public BetHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.flag = itemView.findViewById(R.id.flag);
            this.lbl_number = (TextView) itemView.findViewById(R.id.lbl_number);
            this.img_avatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            this.lbl_name = (TextView) itemView.findViewById(R.id.lbl_name);
            this.lbl_score = (TextView) itemView.findViewById(R.id.lbl_score);
            // The id is spelled img_coutry_flag; renaming it needs a matching resource change.
            this.img_country_flag = (ImageView) itemView.findViewById(R.id.img_coutry_flag);
        }

        public void bindData(final int position) {
            // A null entry returns before any view is touched, so a recycled row keeps its
            // previous rank, images and texts.
            final Rank.data item = list.get(position);
            if (item == null) {
                return;
            }

            // Only the top three rows get medal colours; the other rows are set back to plain, so
            // a recycled row keeps no earlier medal colour.
            switch (position) {
                case 0:
                    flag.setBackgroundColor(Color.RED);
                    lbl_number.setTextColor(Color.RED);
                    break;
                case 1:
                    flag.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    lbl_number.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                case 2:
                    flag.setBackgroundColor(Color.GREEN);
                    lbl_number.setTextColor(Color.GREEN);
                    break;
                default:
                    flag.setBackgroundColor(Color.TRANSPARENT);
                    // Reuses the name label's colour list so that ranks below the top three match
                    // the name text.
                    lbl_number.setTextColor(lbl_name.getTextColors());
                    break;
            }
            // The addition happens before the concatenation, so position 0 shows "1" and position
            // 9 shows "10".
            lbl_number.setText(position + 1 + "");

            // Glide shows img_preview until each image loads, then crops the image to fill the
            // view.
            Glide.with(context).load(item.getAvatar()).centerCrop().placeholder(R.drawable.img_preview).into(img_avatar);
            Glide.with(context).load(item.getCountry_flag()).centerCrop().placeholder(R.drawable.img_preview).into(img_country_flag);

            lbl_name.setText(item.getName());
            // The score is wrapped in bold tags after a fixed label and parsed as HTML.
            lbl_score.setText(Html.fromHtml("Điểm số: <b>" + item.getScore() + "</b>"));
        }
    }

}
