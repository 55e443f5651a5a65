/*
 * Base class for menus whose buttons each carry a fruit held still in the shared fruit layer.
 * onStart wires listeners and clears the shared layers, then a subclass binds fruits and calls
 * showInit. Each updateModel grows buttons from minScale to maxScale, and checkStatus switches
 * INIT to ACTIVE once every visible button is at full size, enabling touch. Slicing a button's
 * fruit in doFruitTouch records buttonClicked, disables touch and sends the fruits off while
 * buttons shrink (ENDING). fruitFallOut then sends buttonClicked as a message once no visible
 * button fruit is alive, leaving the menu INACTIVE.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import android.view.MotionEvent;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.layer.BackgroundLayer;
import ixvinex.game.fruitcut3d.fruit.layer.EffectLayer;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.SputteringLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TipLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.FruitButton;

public abstract class AbstractMenu extends IGameAdapter implements FruitLayer.FruitListener,
        TouchLayer.FruitTouchListener {
    public static final int STATUS_INIT = 0;

    public static final int STATUS_ACTIVE = 1;

    public static final int STATUS_ENDING = 2;

    public static final int STATUS_PREPARE = 3;

    public static final int STATUS_INACTIVE = -1;

    protected BackgroundLayer background = null;

    /**
     * Id of the button whose fruit was sliced; stays -1 until doFruitTouch matches a button, and
     * is what fruitFallOut sends.
     */
    protected int buttonClicked = -1;

    /**
     * Index into buttons that showTip falls back to when the last touch is not near any enabled
     * button; subclasses set it.
     */
    protected int buttonIndex = -1;

    protected FruitButton buttons[] = null;

    protected EffectLayer effectLayer = null;

    protected FruitLayer fruitlayer = null;

    protected float lastX = 0;

    protected float lastY = 0;

    public float maxScale = 1;

    protected int menuStatus = STATUS_INIT;

    public float minScale = 0.3f;

    public float scaleSpeed = 0.07f;

    protected SputteringLayer sputterlayer = null;

    protected TipLayer tiplayer = null;

    protected TouchLayer touchLayer = null;

    /**
     * Set on ACTION_DOWN and cleared by showTip, so the tip is moved once per press.
     */
    protected boolean touched = false;

    public AbstractMenu(GameContext context, int menuId) {
        super(context, menuId);
        background = context.mBackground;
        sputterlayer = context.mSputterLayer;
        fruitlayer = context.fruitlayer;
        effectLayer = context.effectLayer;
        touchLayer = context.touchLayer;
        tiplayer = context.tiplayer;
        menuStatus = STATUS_INIT;
        // These replace the field defaults, so every menu grows buttons from 0.2 to 1.0 at 0.13
        // per stride unit.
        minScale = 0.2f;
        maxScale = 1.0f;
        scaleSpeed = 0.13f;
    }

    @Override
    public boolean isMenu() {
        return true;
    }

    @Override
    public void touched(float x, float y, int type) {
        lastX = x;
        lastY = y;
        if (type == MotionEvent.ACTION_DOWN) {
            touched = true;
        }
    }

    protected FruitButton createButton(int buttonId, int backgroundId, int tipId) {
        final FruitButton bt = new FruitButton(buttonId, mContext.textures, backgroundId, tipId);
        // Buttons start small so the ENLARGE step in updateModel has room to grow them.
        bt.mScale = minScale;
        return bt;
    }

    protected void bindFruit(FruitButton bt, int fruitId) {
        // Zero speed and acceleration keep the fruit fixed on the button until showEnding starts
        // it moving. userData carries the button id, which is how doFruitTouch maps a sliced fruit
        // back to its button.
        FruitDrawable fruit = fruitlayer.addFruit(fruitId);
        fruit.setSpeedX(0);
        fruit.setSpeedY(0);
        fruit.setAcclerate(0);
        fruit.userData = bt.buttonid;
        bt.fruit = fruit;
        fruit.setX(bt.x);
        fruit.setY(bt.y);
        fruit.scale = bt.mScale;
    }

    protected void bindFruit(FruitButton bt, int fruitId, float fruitscale) {
        // The fruit gets a fixed scale here, but while the button is in STATUS_ENLARGE,
        // updateModel replaces fruit.scale with the button's current scale each frame.
        FruitDrawable fruit = fruitlayer.addFruit(fruitId, fruitscale);
        fruit.setSpeedX(0);
        fruit.setSpeedY(0);
        fruit.setAcclerate(0);
        fruit.userData = bt.buttonid;
        bt.fruit = fruit;
        fruit.setX(bt.x);
        fruit.setY(bt.y);
        fruit.scale = fruitscale;
    }

    /**
     * Marks every fruit from an earlier showing as not alive and detaches it, so the fruits the
     * subclass binds next are the only ones attached to buttons.
     */
    protected void rebindFruit() {
        if (buttons != null) {
            int size = buttons.length;
            for (int i = 0; i < size; i++) {
                FruitDrawable preFruit = buttons[i].fruit;
                if (preFruit != null) {
                    preFruit.alive = false;
                }
                buttons[i].fruit = null;
            }
        }
    }

    protected void unbindFruit() {
        if (buttons != null) {
            for (FruitButton bt : buttons) {
                FruitDrawable fruit = bt.fruit;
                if (fruit != null) {
                    fruit.alive = false;
                }
                bt.fruit = null;
            }
        }
    }

    public void showInit() {
        // Expects buttons to be non-null. Every button restarts from minScale in STATUS_ENLARGE.
        for (FruitButton bt : buttons) {
            bt.mScale = minScale;
            bt.status = FruitButton.STATUS_ENLARGE;
        }
    }

    public void showEnding() {
        for (FruitButton bt : buttons) {
            // Only visible buttons are touched here; a visible button must already have a bound
            // fruit, or startMoving is called on null.
            if (bt.isVisible) {
                bt.fruit.startMoving(bt.speedx, bt.speedy, bt.acc);
                bt.Shrink();
            }
        }
    }

    public void showTip() {
        // Acts only on a pending touch while ACTIVE. It picks the first enabled button within 70
        // units of the last touch on both axes. For example, a touch at (10, -50) and a button at
        // (13, -74) give differences of 3 and 24, so that button is chosen. With no match,
        // buttonIndex is used.
        if (touched && (menuStatus == STATUS_ACTIVE)) {
            int showedIndex = buttonIndex;
            /**
             * 取中心
             */
            float x, y;
            for (int i = 0, length = buttons.length; i < length; i++) {
                FruitButton bt = buttons[i];
                if (!bt.disabled) {
                    x = bt.x;
                    y = bt.y;
                    if (Math.abs(lastX - x) < 70 && Math.abs(lastY - y) < 70) {
                        showedIndex = i;
                        break;
                    }
                }
            }
            touched = false;
            tiplayer.bindButton(buttons[showedIndex].x, buttons[showedIndex].y);
            tiplayer.startTip();
        }
    }

    /**
     * 检查菜单状态->ACTIVE
     */
    protected void checkStatus() {
        // Any non-null button that is visible but not yet STATUS_LARGEST keeps the menu in INIT.
        // Invisible buttons do not block activation.
        if (menuStatus == STATUS_INIT) {
            /**
             * 检查是否所有菜单按钮可见并状态为可见
             */
            for (FruitButton bt : buttons) {
                if (bt != null) {
                    if (!bt.isVisible || (bt.status == FruitButton.STATUS_LARGEST)) {

                    } else {
                        return;
                    }
                }
            }
            menuStatus = STATUS_ACTIVE;
            menuActive();
            tiplayer.startTip();
            // Touch was disabled by onStart; it is only re-enabled here, after the grow-in
            // finishes.
            touchLayer.disableTouch = false;
        }
    }

    /**
     * Hook run once on the INIT to ACTIVE switch; empty by default.
     */
    protected void menuActive() {

    }

    @Override
    public void fruitFallOut(FruitDrawable f) {
        /**
         * 菜单点击后的水果落出屏幕
         */
        if (menuStatus == STATUS_ENDING) {
            /**
             * 遍历菜单上的水果 ， 看是否全部落出屏幕
             */
            int alives = 0;
            // Counts visible buttons whose fruit is still alive. This relies on every visible
            // button having a fruit bound.
            for (FruitButton bt : buttons) {
                if (bt != null && bt.isVisible && bt.fruit.alive) {
                    alives++;
                }
            }
            if (alives == 0) {
                mContext.sendMessage(buttonClicked);
                // Setting INACTIVE makes later fall-out callbacks do nothing, so the message is
                // sent once.
                menuStatus = STATUS_INACTIVE;
            }
        }
    }

    @Override
    public void doFindCombo(int combo, float x, float y) {

    }

    @Override
    public boolean isSkipTouch(FruitDrawable f) {
        /**
         * 忽略点击到水果
         */
        for (FruitButton bt : buttons) {
            // Only fruits of disabled buttons are skipped; any other fruit, including one bound to
            // no button, can be touched.
            if (bt.disabled && bt.fruit == f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void doFruitTouch(FruitDrawable fruit, TouchPoint touchpoint) {
        if (menuStatus == STATUS_ACTIVE) {
            fruit.freezetime = 1.5f;
            // Sputter and slice effects apply to any fruit cut while ACTIVE, even one that matches
            // no button.
            sputterlayer.addSputter(fruit, touchpoint);
            effectLayer.addSlice(fruit, touchpoint);
            int userData = fruit.userData;
            boolean matched = false;
            int size = buttons.length;
            for (int i = 0; i < size; i++) {
                if (buttons[i].buttonid == userData) {
                    matched = true;
                    break;
                }
            }
            if (matched) {
                tiplayer.disable();
                buttonClicked = userData;
                // Touch is disabled before the fruits start moving, and the status becomes ENDING,
                // so a second button cannot be cut during the exit.
                touchLayer.disableTouch = true;
                showEnding();
                menuStatus = STATUS_ENDING;
            }
        }
    }

    public void drawButtonsBackground(GLPerspective gl) {
        for (FruitButton bt : buttons) {
            // Tips are drawn for every button that has not finished shrinking.
            if (bt.status != FruitButton.STATUS_SMALLEST) {
                bt.drawingTip(gl);
            }
        }
    }

    @Override
    public void onStart() {
        tiplayer.enable();
        // Touch stays off until checkStatus activates the menu. Subclasses must call this before
        // binding fruits, because rebindFruit detaches whatever is bound.
        touchLayer.disableTouch = true;
        touchLayer.disableNewTouch = false;
        fruitlayer.setListener(this);
        touchLayer.setListener(this);
        sputterlayer.wipe();
        effectLayer.wipe();
        rebindFruit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layers are shared through GameContext, so this menu registers itself as their
        // listener again on resume.
        fruitlayer.setListener(this);
        touchLayer.setListener(this);
    }

    @Override
    public void onStop() {
        tiplayer.reset();
        unbindFruit();
        fruitlayer.fruitGc();
        // Touch is left enabled on exit, undoing the disabled state this menu may have left.
        touchLayer.disableTouch = false;
        touchLayer.disableNewTouch = false;
    }

    @Override
    public void onDrawFrame(GLPerspective gl) {
        for (FruitButton bt : buttons) {
            if (bt.status != FruitButton.STATUS_SMALLEST) {
                bt.drawing(gl);
            }
        }
        sputterlayer.onDrawFrame(gl);
        fruitlayer.onDrawFrame(gl);
        // Button tips are drawn after the fruit layer, while button bodies are drawn before the
        // sputter layer.
        drawButtonsBackground(gl);
        effectLayer.onDrawFrame(gl);
        touchLayer.onDrawFrame(gl);
        tiplayer.onDrawFrame(gl);
    }

    @Override
    public void updateModel(GameContext gc) {
        showTip();
        float stride = gc.getStride();
        for (FruitButton bt : buttons) {
            if (bt != null && bt.isVisible) {
                switch (bt.status) {
                    case FruitButton.STATUS_ENLARGE: {
                        // growing in
                        float s = bt.mScale + stride * scaleSpeed;
                        if (s >= maxScale) {
                            bt.status = FruitButton.STATUS_LARGEST;
                            bt.mScale = maxScale;
                        } else {
                            bt.mScale = s;
                        }
                        if (bt.fruit != null) {
                            bt.fruit.scale = bt.mScale;
                        }
                    }
                        break;
                    case FruitButton.STATUS_SHRINK: {
                        // shrinking out
                        float s = bt.mScale - stride * scaleSpeed;
                        if (s > minScale) {
                            bt.mScale = s;
                        } else {
                            bt.status = FruitButton.STATUS_SMALLEST;
                            bt.mScale = minScale;
                        }
                    }
                        break;
                }
                // One 360-degree correction per frame keeps the angle within about ±360, assuming
                // a frame's rotation is under a full turn.
                bt.mDegree = bt.mDegree + bt.rotateSpeed * stride;
                if (bt.mDegree > 360f) {
                    bt.mDegree -= 360f;
                }
                if (bt.mDegree < -360f) {
                    bt.mDegree += 360f;
                }
            }
        }
        if (sputterlayer != null) {
            sputterlayer.update(gc);
        }
        if (fruitlayer != null) {
            fruitlayer.update(gc);
        }
        if (effectLayer != null) {
            effectLayer.update(gc);
        }
        if (touchLayer != null) {
            touchLayer.update(gc);
        }
        // Runs after the scale step, so the frame that brings the last button to full size also
        // activates the menu.
        checkStatus();
        tiplayer.update(gc);
    }
}
