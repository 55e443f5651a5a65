/*
 * Keeps, animates and draws the short-lived effects of play: juice splashes and blade traces from
 * addSlice, and combo labels from addCombo. Each kind has an active ListBuffer, a pool of finished
 * objects that is reused before anything new is allocated, and two snapshot arrays. update and
 * onDrawFrame each copy the active list into their own array while holding that list's lock, then
 * work on the copy without the lock. update advances the effects and then framesGc moves finished
 * ones back to their pools; wipe sends every active effect back at once.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.Iterator;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.view3d.MappingFrames;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.ComboFrame;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.JuiceFrames;

public class EffectLayer extends Layer {

    /**
     * Active splashes; this list and its pool juiceUsed are only changed while holding the lock on
     * juice.
     */
    private ListBuffer<JuiceFrames> juice = null;
    private ListBuffer<JuiceFrames> juiceUsed = null;
    /**
     * Snapshot filled by update; juiceRender is filled by onDrawFrame, so the two passes never
     * overwrite each other's copy.
     */
    private JuiceFrames[] juiceUpdate = null;
    private JuiceFrames[] juiceRender = null;

    /**
     * Active blade traces, locked on trace together with traceUsed.
     */
    private ListBuffer<MappingFrames> trace = null;
    private ListBuffer<MappingFrames> traceUsed = null;
    private MappingFrames[] traceUpdate = null;
    private MappingFrames[] traceRender = null;

    /**
     * Active combo labels, locked on combos together with combosUsed.
     */
    private ListBuffer<ComboFrame> combos = null;
    private ListBuffer<ComboFrame> combosUsed = null;
    private ComboFrame[] combosUpdate = null;
    private ComboFrame[] combosRender = null;

    // draw on track slicing
    private float[] sliceScale = null;
    private int[] sliceMapping = null;
    private Frame sliceElement[] = null;

    public EffectLayer(GameContext mGameContext) {
	super(mGameContext);

	juice = new ListBuffer<JuiceFrames>(20);
	juiceUsed = new ListBuffer<JuiceFrames>(20);
	juiceUpdate = new JuiceFrames[20];
	juiceRender = new JuiceFrames[20];
	trace = new ListBuffer<MappingFrames>(20);
	traceUsed = new ListBuffer<MappingFrames>(20);
	traceUpdate = new MappingFrames[20];
	traceRender = new MappingFrames[20];
	combos = new ListBuffer<ComboFrame>(8);
	combosUsed = new ListBuffer<ComboFrame>(8);
	combosUpdate = new ComboFrame[8];
	combosRender = new ComboFrame[8];

	// The five mapping entries are 0, 0, 1, 1, 1, and 1 is the highest value, matching the two
	// frames in sliceElement.
	sliceMapping = new int[5];
	sliceMapping[2] = 1;
	sliceMapping[3] = 1;
	sliceMapping[4] = 1;
	// Scales are set in pairs: 1.0, 1.5, 3.5, 3.0, 1.5 for entries 0-1 through 8-9, so they rise
	// to 3.5 and then fall back.
	sliceScale = new float[10];
	sliceScale[0] = sliceScale[1] = 1.0f;
	sliceScale[8] = sliceScale[9] = 1.5f;
	sliceScale[6] = sliceScale[7] = 3.0f;
	sliceScale[4] = sliceScale[5] = 3.5f;
	sliceScale[2] = sliceScale[3] = 1.5f;
	sliceElement = new Frame[2];
	sliceElement[0] = new Frame(_context.getTexture(GLTextures.SCRATCH_SHINING_SHORT));
	sliceElement[1] = new Frame(_context.getTexture(GLTextures.SCRATCH_SHINING_LONG));
    }

    /**
     * make a snapshot of current juice array to
     * a source array
     * thread safe data
     */
    private int takeJuiceSnap(JuiceFrames[] source) {
	// Copies under the lock and nulls every slot past the live count so no stale reference from an
	// earlier snapshot stays behind. With 3 active splashes, slots 0-2 are filled, slots 3-19 are
	// null and 3 is returned. An empty list returns 0 and leaves the array as it was.
	synchronized (juice) {
	    int sz = juice.size();
	    if (sz > 0) {
		juice.toArray(source);
		int maxsz = source.length;
		for (int i = sz; i < maxsz; i++) {
		    source[i] = null;
		}
		return sz;
	    }
	    return 0;
	}
    }

    /**
     * make a snapshot of current trace array to
     * a source array.
     * thread safe data
     */
    private int takeTraceSnap(MappingFrames[] source) {
	// Same snapshot rule as takeJuiceSnap, applied to the trace list.
	synchronized (trace) {
	    int sz = trace.size();
	    if (sz > 0) {
		trace.toArray(source);
		int maxsz = source.length;
		for (int i = sz; i < maxsz; i++) {
		    source[i] = null;
		}
		return sz;
	    }
	    return 0;
	}
    }

    @Override
    public void reset() {
    }

    @Override
    public void onDrawFrame(GLPerspective p) {
	// Splashes are drawn first, then traces, then combo labels, each from its own fresh snapshot.
	drawFrames(juiceRender, takeJuiceSnap(juiceRender), p);
	drawFrames(traceRender, takeTraceSnap(traceRender), p);
	drawFrames(combosRender, ListBuffer.takeSnap(combos, combosRender), p);
    }

    private void drawFrames(ComboFrame[] frames, int len, GLPerspective p) {
	for (int i = 0; i < len; i++) {
	    frames[i].drawing(p);
	}
    }

    private void drawFrames(JuiceFrames[] frames, int len, GLPerspective p) {
	for (int i = 0; i < len; i++) {
	    frames[i].drawing(p);
	}
    }

    private void drawFrames(MappingFrames[] frames, int len, GLPerspective p) {
	for (int i = 0; i < len; i++) {
	    frames[i].drawing(p);
	}
    }

    private void runFramesAnimation(MappingFrames[] frames, int len,
	    GameContext context) {
	// Each frame moves its fractional index forward by frameSpeed * stride and shows the rounded
	// value. With a speed of 0.5 and a stride of 1, three updates give 1.5, which rounds to frame
	// 2. Reaching length() marks the frame finished and hidden and holds it on its last frame,
	// which lets framesGc recycle it.
	for (int i = 0; i < len; i++) {
	    MappingFrames frame = frames[i];
	    if (!frame.finish) {
		frame._indexf += frame.frameSpeed * context.getStride();
		int index = Math.round(frame._indexf);
		if (index >= frame.length()) {
		    frame.finish = true;
		    frame.isVisible = false;
		    index = frame.length() - 1;
		}
		frame.setIndex(index);
	    }
	}
    }

    /**
     * perform cleaning finish animation,
     * return to using buffer.
     */
    private void framesGc() {
	// remove all finished frames
	synchronized (juice) {
	    // A splash leaves the list once its isFinish flag is set, a trace once finish is set, and
	    // a combo once lasting has dropped to 0 or below. Each is added to its pool under the same
	    // lock as its active list.
	    Iterator<JuiceFrames> itr = juice.iterator();
	    JuiceFrames j;
	    while (itr.hasNext()) {
		j = itr.next();
		if (j.isFinish) {
		    itr.remove();
		    juiceUsed.add(j);
		}
	    }
	}

	// remove all finished trace frames
	synchronized (trace) {
	    Iterator<MappingFrames> itr = trace.iterator();
	    MappingFrames j;
	    while (itr.hasNext()) {
		j = itr.next();
		if (j.finish) {
		    itr.remove();
		    traceUsed.add(j);
		}
	    }
	}

	// remove all combos finished
	synchronized (combos) {
	    Iterator<ComboFrame> itr = combos.iterator();
	    ComboFrame j;
	    while (itr.hasNext()) {
		j = itr.next();
		if (j.lasting <= 0) {
		    itr.remove();
		    combosUsed.add(j);
		}
	    }
	}
    }

    /**
     * set a position for a combo indicator here.
     * combo indicator will be shown and update until times up
     * 
     * @param x
     *            on screen
     * @param y
     *            on screen
     */
    public void addCombo(float x, float y, int tex, float living) {
	ComboFrame j = null;

	// A pooled label is reused with a new texture and lifetime; only when the pool is empty is a
	// new one created, outside the lock. lasting is counted down by the stride in update.
	synchronized (combos) {
	    if (combosUsed.size() > 0) {
		j = combosUsed.removeLast();
		j.resetTexture(_textures.getGLTexture(tex));
		j.lasting = living;
	    }
	}

	if (j == null) {
	    j = new ComboFrame(_textures.getGLTexture(tex));
	    j.lasting = living;
	}
	// The position is set before the label goes into the active list, so no snapshot sees it
	// unplaced.
	j.setPosition(x, y);

	synchronized (combos) {
	    combos.add(j);
	}
    }

    public void addSlice(FruitDrawable fruit, TouchPoint tp) {
	JuiceFrames res = null;

	synchronized (juice) {
	    if (juiceUsed.size() > 0) {
		res = juiceUsed.removeLast();
		// A recycled splash still holds its old state, so its textures, index, speed, flags, angle
		// and position are all reset here before it joins the list.
		res.setTextureids(_context.textures, fruit.fruitmodel.juiceFlying);
	    } else {
		res = new JuiceFrames(_context.textures, fruit.fruitmodel.juiceFlying);
	    }
	    res.mScale = 1.5f;
	    res.setIndex(0);
	    res._indexf = 0;
	    res.frameSpeed = 0.55f;
	    res.isFinish = false;
	    res.isVisible = true;
	    res.mDegree = tp.degree;
	    res.setPosition(fruit.getX(), fruit.getY());

	    juice.add(res);
	}

	synchronized (trace) {
	    try {
		// When the pool is empty and the constructor throws, trc stays null and the next call
		// throws a NullPointerException. The outer catch prints it, and no trace is added for this
		// slice.
		MappingFrames trc = null;
		if (traceUsed.size() > 0) {
		    trc = traceUsed.removeLast();
		}
		if (trc == null) {
		    try {
			trc = new MappingFrames(sliceElement, sliceMapping, sliceScale);
		    } catch (Throwable e) {
		    }
		}

		trc.setIndex(0);
		trc._indexf = 0;
		trc.frameSpeed = 0.5f;
		trc.finish = false;
		trc.isVisible = true;
		trc.mDegree = tp.degree;
		trc.setPosition(fruit.getX(), fruit.getY());

		trace.add(trc);

	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	}

    }

    /**
     * Clear all active slice effects
     */
    public void wipe() {
	// Every active effect is marked finished and hidden, or has its lasting set to 0, and is moved
	// to its pool, so the next snapshots are empty.
	synchronized (juice) {
	    JuiceFrames f;
	    Iterator<JuiceFrames> itr = juice.iterator();

	    while (itr.hasNext()) {
		f = itr.next();
		itr.remove();
		f.isFinish = true;
		f.isVisible = false;
		juiceUsed.add(f);
	    }
	}
	synchronized (trace) {
	    Iterator<MappingFrames> itr = trace.iterator();
	    MappingFrames f;

	    while (itr.hasNext()) {
		f = itr.next();
		f.finish = true;
		f.isVisible = false;
		itr.remove();
		traceUsed.add(f);
	    }
	}

	synchronized (combos) {
	    Iterator<ComboFrame> itr = combos.iterator();
	    ComboFrame f;

	    while (itr.hasNext()) {
		f = itr.next();
		f.lasting = 0;
		itr.remove();
		combosUsed.add(f);
	    }
	}
    }

    @Override
    public void update(GameContext context) {
	// Splashes advance through their own update, traces through runFramesAnimation, and combo
	// lifetimes go down by the stride. framesGc runs last, so an effect that finishes in this tick
	// is already pooled before the next draw snapshot.
	int len = takeJuiceSnap(juiceUpdate);
	for (int i = 0; i < len; i++) {
	    juiceUpdate[i].update(context);
	}
	runFramesAnimation(traceUpdate, takeTraceSnap(traceUpdate), context);

	len = ListBuffer.takeSnap(combos, combosUpdate);
	float stride = context.getStride();
	for (int i = 0; i < len; i++) {
	    ComboFrame combo = combosUpdate[i];
	    if (combo.lasting > 0) {
		combo.lasting -= stride;
	    }
	}
	framesGc();
    }
}
