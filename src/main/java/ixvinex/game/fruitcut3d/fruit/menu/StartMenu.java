/*
 * Mode-selection menu with four fruit buttons (ids 81, 82, 83, 79) over a mode-select frame, using
 * AbstractMenu's grow, slice and fall-out flow. The chosen button's id is what AbstractMenu sends
 * once the fruits fall out. Id 79 is the value GameOverMenu compares previousMenu against.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.CommonFrame;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.FruitButton;

public class StartMenu extends AbstractMenu {
    public static final float GENERAL_OFFSET = -5;

    /**
     * Horizontal and vertical offset shared by all four button positions.
     */
    private float _drawCenterx = -89;

    private float _drawCentery = 0;

    /**
     * 经典游戏按钮
     */
    private FruitButton classic = null;

    private Frame general = null;

    private CommonFrame modeSelect = null;

    private FruitButton pipeLine = null;

    private FruitButton task = null;

    /**
     * 禅意游戏
     */
    private FruitButton zenGame = null;

    public StartMenu(GameContext gc, int menuid) {
        super(gc, menuid);
        general = new Frame(gc.textures, 151);
        general.aline(0, 0);
        general.setPosition(-GameConstant.screenWidth / 2 + GENERAL_OFFSET, -GameConstant.screenHeight / 2);
        modeSelect = new Frame(mContext.textures, 132);
        modeSelect.setPosition(-60, 40);
        modeSelect.mScale = 0.85f;

        classic = createButton(81, 168, 119);
        classic.appendingScale = 0.85f;
        classic.setPosition(_drawCenterx + 75, _drawCentery - 69);
        classic.modifyTip(0, -32, 20);
        classic.setTouchParam(-3, 20, -2.2f);
        classic.rotateSpeed = 2;

        zenGame = createButton(82, 167, 158);
        zenGame.appendingScale = 0.92f;
        zenGame.setPosition(_drawCenterx - 88, _drawCentery - 69);
        zenGame.modifyTip(0, -38, 0);
        zenGame.setTouchParam(4, 25, -2);
        zenGame.rotateSpeed = -2;

        pipeLine = createButton(83, 170, 142);
        pipeLine.appendingScale = 0.90f;
        pipeLine.setPosition((_drawCenterx + 301), _drawCentery + 45);
        pipeLine.modifyTip(0, -30, 10);
        pipeLine.setTouchParam(3.5f, 18, -2.2f);
        pipeLine.rotateSpeed = 2;
        // pipeLine and task are explicitly enabled, so isSkipTouch lets their fruits be cut and
        // showTip can target them.
        pipeLine.disabled = false;

        task = createButton(79, 169, 140);
        task.appendingScale = 0.96f;
        task.setPosition((_drawCenterx + 250), _drawCentery - 75);
        task.modifyTip(0, -30, 10);
        task.setTouchParam(3.5f, 18, -2.2f);
        task.rotateSpeed = 2;
        task.disabled = false;

        // Index 0 is classic, the fallback tip target.
        buttonIndex = 0;
        buttons = new FruitButton[] {
                classic, zenGame, pipeLine, task
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fruits are bound after super.onStart so its rebindFruit does not detach them; each scale
        // here applies once the grow-in animation is done.
        tiplayer.bindButton(classic.x, classic.y);
        bindFruit(classic, 3, 1.55f);
        bindFruit(zenGame, 0, 2.49f);
        bindFruit(pipeLine, 1, 1.39f);
        bindFruit(task, 4, 1.7f);
        showInit();
        menuStatus = STATUS_INIT;
    }

    @Override
    public void onDrawFrame(GLPerspective gl) {
        // The background and mode-select frame are drawn before the buttons and layers drawn by
        // super.
        background.onDrawFrame(gl);
        modeSelect.drawing(gl);
        super.onDrawFrame(gl);
    }
}
