/*
 * Tab strip for four high-score modes that highlights one tab and reports or shows that mode's
 * figures. A tap reaches onClick, which maps the view id to a StatusHighScore, redraws the strip
 * through highlightTab and setMainView, and passes the mode's value to the OnClickTopScore
 * listener. setPosition takes the same numbers from outside. It writes the mode's high score and
 * play count from GameActivity's static fields into HighScoreActivity's shared label, and redraws
 * the strip only when that succeeds. All selection state lives in statusHighScore.
 */
package ixvinex.game.score;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fruitslice.slicefruit2211.R;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.utils.NetworkUtils;
import ixvinex.game.utils.Utils;

public class TopScore extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the StatusHighScore.value of the tapped tab, for example 1 for the time tab.
     */
    interface OnClickTopScore {
        void onTopScorePosition(int position);
    }

    private OnClickTopScore onClickTopScore;
    private RelativeLayout highTime, highClass, highOneShot, highPipline;
    private ImageView lineTime, lineClass, lineOneShot, linePipline;
    /**
     * The currently selected mode; onClick and setPosition set it to null for an unknown id or
     * index.
     */
    private StatusHighScore statusHighScore;


    public TopScore(Context context) {
        super(context);
        init(context);
    }

    public TopScore(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopScore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void init(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.top_score, this);
        highTime = (RelativeLayout) findViewById(R.id.score_time);
        highClass = (RelativeLayout) findViewById(R.id.score_class);
        highOneShot = (RelativeLayout) findViewById(R.id.score_one_shot);
        highPipline = (RelativeLayout) findViewById(R.id.score_pip);
        highTime.setOnClickListener(this);
        highClass.setOnClickListener(this);
        highOneShot.setOnClickListener(this);
        highPipline.setOnClickListener(this);
        lineTime = (ImageView) findViewById(R.id.line_score_time);
        lineClass = (ImageView) findViewById(R.id.line_score_class);
        lineOneShot = (ImageView) findViewById(R.id.line_score_one_shot);
        linePipline = (ImageView) findViewById(R.id.line_score_pip);
        statusHighScore = StatusHighScore.CLASS;
        highlightTab(statusHighScore);
    }

    private void setBackgrounds(RelativeLayout rl, ImageView im, int idRl, int idIm) {
        rl.setBackgroundResource(idRl);
        im.setBackgroundResource(idIm);
    }

    /**
     * The first pair is drawn as selected: its container gets line01 and its image turns
     * transparent. Each of the other three containers turns transparent and shows line02 in its
     * image, so exactly one tab looks active.
     */
    private void setMainView(
            RelativeLayout rlSelect, ImageView imSelect,
            RelativeLayout rlOne, ImageView imOne,
            RelativeLayout rlTwo, ImageView imTwo,
            RelativeLayout rl3, ImageView im3) {
        setBackgrounds(rlSelect, imSelect, R.drawable.line01,
                android.R.color.transparent);
        setBackgrounds(rlOne, imOne, android.R.color.transparent, R.drawable.line02);
        setBackgrounds(rlTwo, imTwo, android.R.color.transparent, R.drawable.line02);
        setBackgrounds(rl3, im3, android.R.color.transparent, R.drawable.line02);

    }

    /**
     * Puts the chosen tab first for setMainView; the order of the other three does not matter,
     * since they are all drawn alike. A null status leaves the highlight as it was.
     */
    private void highlightTab(StatusHighScore statusHighScore) {
        if (statusHighScore == StatusHighScore.TIME) {
            setMainView(highTime, lineTime, highClass, lineClass, highOneShot, lineOneShot, highPipline, linePipline);
        } else if (statusHighScore == StatusHighScore.CLASS) {
            setMainView(highClass, lineClass, highTime, lineTime, highOneShot, lineOneShot, highPipline, linePipline);
        } else if (statusHighScore == StatusHighScore.ONE_SHOT) {
            setMainView(highOneShot, lineOneShot, highTime, lineTime, highClass, lineClass, highPipline, linePipline);
        } else if (statusHighScore == StatusHighScore.PIPLINE) {
            setMainView(highPipline, linePipline, highTime, lineTime, highClass, lineClass, highOneShot, lineOneShot);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the four ids registered in init; a tap on any other view falls to default.
        switch (v.getId()) {
            case R.id.score_time:
                statusHighScore = StatusHighScore.TIME;
                break;
            case R.id.score_class:
                statusHighScore = StatusHighScore.CLASS;
                break;
            case R.id.score_one_shot:
                statusHighScore = StatusHighScore.ONE_SHOT;
                break;
            case R.id.score_pip:
                statusHighScore = StatusHighScore.PIPLINE;
                break;
            default:
                statusHighScore = null;
                break;
        }
        // An unrecognised view returns before any redraw or listener call.
        if (statusHighScore == null) return;
        if (statusHighScore != null) {
            highlightTab(statusHighScore);
            // The listener is called without a null check, so setOnClickTopScore must run before
            // the first tap.
            onClickTopScore.onTopScorePosition(statusHighScore.value);
        }
    }

    /**
     * Selects a mode from outside and fills HighScoreActivity's shared score label with that
     * mode's figures; for example, index 2 picks ONE_SHOT. Unlike onClick, it never calls the
     * listener, and its indexes match the StatusHighScore values.
     */
    public void setPosition(int index) {
        switch (index) {
            case 0:
                statusHighScore = StatusHighScore.CLASS;
                // If the activity or its label is missing, the method returns after updating
                // statusHighScore but before redrawing the highlight.
                if (HighScoreActivity.highScoreActivity == null) return;
                if (HighScoreActivity.highScoreActivity.lbl_score == null)
                    return;

                // When offline, the label shows a score of zero and zero plays, a long toast asks
                // for a connection, and the highlight is not redrawn.
                if (!NetworkUtils.isCheckNetwork(getContext())) {
                    HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": 0 - " + getContext().getString(R.string.game_played) + ": 0");
                    Toast.makeText(getContext(), R.string.connect_see_score_count_play, Toast.LENGTH_LONG).show();
                    return;
                }

                // Both stored figures go through the Utils checks, each paired with its own
                // GameActivity field, before they are shown.
                Utils.checkHackHighscore(GameActivity.highscore_classic, GameActivity.qw);
                Utils.checkHackCountPlay(GameActivity.count_play_classic, GameActivity.as);

                // Shows GameActivity's static classic high score and play count, for example
                // "<score label>: 250 - <games played label>: 12".
                HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": " + GameActivity.highscore_classic + " - " + getContext().getString(R.string.game_played) + ": " + GameActivity.count_play_classic);
                break;
            case 1:
                statusHighScore = StatusHighScore.TIME;
                if (HighScoreActivity.highScoreActivity == null) return;
                if (HighScoreActivity.highScoreActivity.lbl_score == null)
                    return;

                if (!NetworkUtils.isCheckNetwork(getContext())) {
                    HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": 0 - " + getContext().getString(R.string.game_played) + ": 0");
                    Toast.makeText(getContext(), R.string.connect_see_score_count_play, Toast.LENGTH_LONG).show();
                    return;
                }

                Utils.checkHackHighscore(GameActivity.highscore_time, GameActivity.er);
                Utils.checkHackCountPlay(GameActivity.count_play_time, GameActivity.df);

                // Same steps as the classic case, using the time-mode fields.
                HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": " + GameActivity.highscore_time + " - " + getContext().getString(R.string.game_played) + ": " + GameActivity.count_play_time);
                break;
            case 2:
                statusHighScore = StatusHighScore.ONE_SHOT;
                if (HighScoreActivity.highScoreActivity == null) return;
                if (HighScoreActivity.highScoreActivity.lbl_score == null)
                    return;

                if (!NetworkUtils.isCheckNetwork(getContext())) {
                    HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": 0 - " + getContext().getString(R.string.game_played) + ": 0");
                    Toast.makeText(getContext(), R.string.connect_see_score_count_play, Toast.LENGTH_LONG).show();
                    return;
                }

                Utils.checkHackHighscore(GameActivity.highscore_oneshot, GameActivity.ty);
                Utils.checkHackCountPlay(GameActivity.count_play_oneshot, GameActivity.gh);

                // Same steps as the classic case, using the one-shot fields.
                HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": " + GameActivity.highscore_oneshot + " - " + getContext().getString(R.string.game_played) + ": " + GameActivity.count_play_oneshot);
                break;
            case 3:
                statusHighScore = StatusHighScore.PIPLINE;
                if (HighScoreActivity.highScoreActivity == null) return;
                if (HighScoreActivity.highScoreActivity.lbl_score == null)
                    return;

                if (!NetworkUtils.isCheckNetwork(getContext())) {
                    HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": 0 - " + getContext().getString(R.string.game_played) + ": 0");
                    Toast.makeText(getContext(), R.string.connect_see_score_count_play, Toast.LENGTH_LONG).show();
                    return;
                }

                Utils.checkHackHighscore(GameActivity.highscore_pipline, GameActivity.ui);
                Utils.checkHackCountPlay(GameActivity.count_play_pipline, GameActivity.jk);

                // Same steps as the classic case, using the pipeline fields.
                HighScoreActivity.highScoreActivity.lbl_score.setText(getContext().getString(R.string.score) + ": " + GameActivity.highscore_pipline + " - " + getContext().getString(R.string.game_played) + ": " + GameActivity.count_play_pipline);
                break;
            // Any index outside 0 to 3 clears the selection and leaves the highlight unchanged.
            default:
                statusHighScore = null;
                break;
        }
        if (statusHighScore == null) return;
        if (statusHighScore != null) {
            // Reached only after a case has run to its break, which means the label has been
            // filled.
            highlightTab(statusHighScore);

        }
    }

    /**
     * Must be called before the first tap, because onClick invokes the listener directly.
     */
    public void setOnClickTopScore(OnClickTopScore onClickTopScore) {
        this.onClickTopScore = onClickTopScore;
    }
}
