/*
 * Game-over screen that shows the score, with a new-record flag and the id of the menu that led
 * here, above three fruit buttons (ids 65, 66, 67). It follows AbstractMenu's grow, slice and
 * fall-out flow. When every button fruit has fallen out, button 65 sends its id with the score and
 * previous menu id, and the other buttons send only their id. Every fruit touch also sends message
 * 10. The score, record flag, best score, record key and submit flag are set by callers through
 * the setters.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.GameOverScore;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.FruitButton;

/**
 * 游戏结束
 *
 */
public class GameOverMenu extends AbstractMenu {

    /**
     * Volatile so a value written on another thread is visible to readers of getRecordKey.
     */
    private volatile long recordKey;

    private GameOverScore scoreLabel = null;

    /**
     * 排行榜
     */
    private FruitButton highscore = null;

    private FruitButton retryButton = null;

    /**
     * 更多游戏
     */
    private FruitButton moregames = null;

    private int score = 0;

    private int bestscore = 0;

    protected int previousMenu = -1;

    protected boolean newRecord = false;

    /**
     * Vertical baselines used to place the side buttons (line1) and the retry button (line2).
     */
    protected float line1 = -70;
    protected float line2 = -100;
    private boolean _hidesubmit;

    public GameOverMenu(GameContext gc, int menuid) {
        super(gc, menuid);
        scoreLabel = new GameOverScore(mContext.textures);
        scoreLabel.setScore(score);
        scoreLabel.setPosition(-110f, -25f);

        highscore = createButton(65, 176, 178);
        highscore.appendingScale = 0.95f;
        // Baseline offset example: line1 + 24 puts this button at y = -46.
        highscore.setPosition(-168f, line1 + 24);
        highscore.modifyTip(0, -30, -20);
        highscore.setTouchParam(-3, 20, -2.2f);
        highscore.rotateSpeed = 2;

        retryButton = createButton(66, 116, 145);
        retryButton.setPosition(0f, line2 + 36);
        retryButton.modifyTip(0, -36, 0);
        retryButton.setTouchParam(4, 25, -2.2f);
        retryButton.rotateSpeed = -2;

        moregames = createButton(67, 175, 177);
        moregames.appendingScale = 1.2f;
        moregames.setPosition(192f, line1 + 44);
        moregames.modifyTip(0, -32, 17);
        moregames.setTouchParam(3.5f, 18, -2.2f);
        moregames.rotateSpeed = 2;
        // Index 1 is retryButton, the fallback target for the tip.
        buttonIndex = 1;
        buttons = new FruitButton[] {
                highscore, retryButton, moregames
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tip starts on the retry button, and fruits are bound after super.onStart so
        // rebindFruit does not detach them.
        tiplayer.bindButton(retryButton.x, retryButton.y);
        if (previousMenu != 79 && !_hidesubmit) {
            bindFruit(highscore, 3, 1.6f);
            bindFruit(retryButton, 0, 2.6f);
            bindFruit(moregames, 1, 1.5f);
        } else {
            bindFruit(highscore, 3, 1.6f);
            bindFruit(retryButton, 0, 2.6f);
            bindFruit(moregames, 1, 1.5f);
        }
        showInit();
        menuStatus = STATUS_INIT;
    }

    @Override
    public void onDrawFrame(GLPerspective gl) {
        background.onDrawFrame(gl);
        // The score is pushed to the label each frame, so a setScore call shows up on the next
        // draw.
        scoreLabel.setScore(score);
        scoreLabel.drawing(gl, newRecord, previousMenu);
        super.onDrawFrame(gl);
    }

    @Override
    public void fruitFallOut(FruitDrawable f) {
        /**
         * 菜单点击后的水果落出屏幕
         */
        if (menuStatus == STATUS_ENDING) {
            /**
             * 遍历菜单上的水果,看是否全部落出屏幕
             */
            int alives = 0;
            for (FruitButton bt : buttons) {
                if (bt != null && bt.isVisible && bt.fruit.alive) {
                    alives++;
                }
            }
            // Same fall-out check as the base class, with a null guard on mContext and extra
            // arguments for button 65.
            if (alives == 0 && mContext != null) {
                if (buttonClicked == 65) {
                    mContext.sendMessage(buttonClicked, score, previousMenu);
                } else {
                    mContext.sendMessage(buttonClicked);
                }
                menuStatus = STATUS_INACTIVE;
            }
        }
    }

    @Override
    public void doFruitTouch(FruitDrawable fruit, TouchPoint touchpoint) {
        super.doFruitTouch(fruit, touchpoint);
        // Sent after every touch reported to this menu, whether or not the menu was ACTIVE or a
        // button matched.
        mContext.sendMessage(10);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        // Read by each draw and passed along when button 65 finishes.
        this.score = score;
    }

    public int getPreviousMenu() {
        return previousMenu;
    }

    public void setPreviousMenu(int previousMenu) {
        this.previousMenu = previousMenu;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public void setBestScore(int score) {
        // Stored only; nothing shown reads bestscore.
        bestscore = score;
    }

    public long getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(long recordKey) {
        this.recordKey = recordKey;
    }

    /**
     * Synchronized so the flag can be flipped from outside the render thread; onStart reads it.
     */
    public synchronized void hideSubmit() {
        _hidesubmit = true;
    }

    public synchronized void showSubmit() {
        _hidesubmit = false;
    }
}
