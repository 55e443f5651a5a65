/*
 * Title menu with a logo and three fruit buttons (high score, start, more games), built on
 * AbstractMenu's grow, slice and fall-out flow. The more-games button is a MoreButton with an
 * extra highlight texture; the activity decides through menuActive whether its light is disabled,
 * and it gets its own update only while the menu is active.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.FruitButton;
import ixvinex.game.ui.MoreButton;

public class CoverMenu extends AbstractMenu {

    /**
     * Offset from the origin used to place all three buttons.
     */
    private float mDrawCenterX = 0;

    private float mDrawCenterY = -90;

    private FruitButton mHighScore = null;

    private Frame mLogo = null;

    private MoreButton mMoreGame = null;

    private GameActivity mGameActivity = null;

    private FruitButton mStartGame = null;

    private Frame settingButton;

    public CoverMenu(GameContext gc, GameActivity activity, int menuid) {
        super(gc, menuid);
        mGameActivity = activity;
        mLogo = new Frame(gc.textures, 131);
        mLogo.mScale = 0.75f;
        mLogo.setPosition(-40, 40);
        mHighScore = createButton(17, 117, 128);
        mHighScore.appendingScale = 0.95f;
        mHighScore.setPosition((mDrawCenterX - 150), mDrawCenterY + 24);
        mHighScore.modifyTip(0, -32, 0);
        mHighScore.setTouchParam(-3, 20, -2.2f);
        mHighScore.rotateSpeed = 2;
        mStartGame = createButton(18, 116, 136);
        mStartGame.setPosition(mDrawCenterX + 13, mDrawCenterY + 16);
        mStartGame.modifyTip(0, -38, 0);
        mStartGame.setTouchParam(4, 25, -2.2f);
        mStartGame.rotateSpeed = -2;
        mMoreGame = createMoreButton(19, 115, 133, 134);
        mMoreGame.appendingScale = 1.2f;
        mMoreGame.setPosition(mDrawCenterX + 150 + 32, mDrawCenterY + 54);
        mMoreGame.modifyTip(0, -32, 0);
        mMoreGame.setTouchParam(3.5f, 18, -2.2f);
        mMoreGame.rotateSpeed = 2;
        buttons = new FruitButton[] {
                mHighScore, mStartGame, mMoreGame
        };
        // Index 1 is mStartGame, where the tip goes when a touch is near no button.
        buttonIndex = 1;
        menuStatus = STATUS_INIT;

        settingButton = new Frame(gc.textures.getGLTexture(141));
        settingButton.aline(0, 0);
        settingButton.setPosition(GameConstant.screenWidth / 2 + 0
                - settingButton.getWidth() - 8, GameConstant.screenHeight / 2
                + 0 - settingButton.getHeight() - 8);
    }

    /**
     * moregames button
     */
    private MoreButton createMoreButton(int buttonid, int backgroundId, int tipId, int tipHighLightId) {
        // Same starting scale as createButton, so the grow-in animation treats this button like
        // the others.
        final MoreButton bt = new MoreButton(buttonid, mContext.textures, backgroundId, tipId, tipHighLightId);
        bt.mScale = minScale;
        return bt;
    }

    @Override
    protected void menuActive() {
        // Called once when the menu first becomes ACTIVE.
        if (mGameActivity.hasMore()) {
            mMoreGame.disableLight();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fruits are bound after super.onStart, because its rebindFruit would detach anything
        // bound earlier.
        tiplayer.bindButton(mStartGame.x, mStartGame.y);
        bindFruit(mHighScore, 3, 1.52f);
        bindFruit(mStartGame, 0, 2.65f);
        bindFruit(mMoreGame, 1, 1.46f);
        showInit();
        menuStatus = STATUS_INIT;
    }

    @Override
    public void onDrawFrame(GLPerspective gl) {
        // The background and logo are drawn before the buttons and layers drawn by super.
        background.onDrawFrame(gl);
        mLogo.drawing(gl);
        super.onDrawFrame(gl);
    }

    @Override
    public void updateModel(GameContext gc) {
        super.updateModel(gc);
        if (menuStatus == STATUS_ACTIVE) {
            // Runs after super.updateModel, so it starts on the frame the menu turns ACTIVE.
            mMoreGame.update(gc);
        }
    }
}
