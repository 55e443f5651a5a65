/*
 * Binds each Rank.data entry to one leaderboard row of R.layout.row_item_score. getView inflates a
 * row only when no recycled view is offered, and caches the row's child views in a ViewHolder
 * stored as the view's tag. It then fills in the rank, the score line, the name and two images
 * loaded by Glide from the item at that position.
 */
package ixvinex.game.score;

import activities.model.Rank;
import activities.widget.CircleImage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fruitslice.slicefruit2211.R;

import java.util.List;

/**
 * Rows appear in the order of the list passed in, and the shown rank comes from that order, not
 * from any field of the data.
 */
public class ScoreAdapter extends ArrayAdapter<Rank.data> {
    private Context context;

    public ScoreAdapter(List<Rank.data> data, Context context) {
        super(context, R.layout.row_item_score, data);
        this.context = context;
    }

    /**
     * Keeps a row's child views so that a recycled row skips the findViewById lookups; one is
     * created per inflated row and read back through getTag.
     */
    private static class ViewHolder {
        TextView name;
        TextView highScore;
        CircleImage img_avatar, img_country_flag;
        ItemImage number;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Rank.data dataModel = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.row_item_score, parent, false);
            viewHolder.number = (ItemImage) convertView.findViewById(R.id.number);
            viewHolder.name = (TextView) convertView.findViewById(R.id.lbl_name);
            viewHolder.highScore = (TextView) convertView.findViewById(R.id.lbl_score);
            viewHolder.img_avatar = (CircleImage) convertView.findViewById(R.id.img_avatar);
            viewHolder.img_country_flag = (CircleImage) convertView.findViewById(R.id.img_country_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves a recycled row showing whatever it held before.
        if (dataModel != null) {

            // The rank is the one-based position: the first item shows 1 and the tenth shows 10.
            viewHolder.number.setTextNumber(String.valueOf(position + 1));
            // With a score of 120 and 5 plays this reads "<score label>: 120 - <games played
            // label>: 5", with both labels taken from string resources.
            viewHolder.highScore.setText(context.getString(R.string.score) + ": " + dataModel.getScore() + " - " + context.getString(R.string.game_played) + ": " + dataModel.getCount_play());
            String name = dataModel.getName();
            // A null name and an empty name both fall back to the literal NoName.
            if (TextUtils.isEmpty(name)) name = "NoName";
            viewHolder.name.setText(name);

            // Glide shows the placeholder drawable until the bitmap arrives; the flag uses a
            // different placeholder from the avatar.
            Glide.with(context).load(dataModel.getAvatar()).asBitmap().placeholder(R.drawable.ic_avatar_preview).into(viewHolder.img_avatar);
            Glide.with(context).load(dataModel.getCountry_flag()).asBitmap().placeholder(R.drawable.img_preview).into(viewHolder.img_country_flag);

        }

        return convertView;
    }
}
