/*
 * Runs the timed stage-and-task sequence of a game mode and draws its HUD: a time bar that grows
 * in height, a stage label with its number, and a row of task markers. firstStage fills stage 0
 * and hands the first task to the adapter. Each later nextTask either advances within the current
 * Stage's six modes or, after the last one, moves to the next stage and restarts the timer with
 * that stage's time. update feeds the elapsed timer time to the bar and calls adapter.gameOver
 * when it passes the total. Every task's fruit list is built in one shared five-slot array.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.NumberFrames;
import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.adapter.TaskGameAdapter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model.Timer;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.AbstractDrawable;
import ixvinex.game.ui.Frame;

public class TaskManager extends AbstractDrawable {
    
    public static final int DIALOG_INPUT_NAME = 1111;
    
    public static final int LEVEL_EASY = 0;
    public static final int LEVEL_NORMAL = 3;
    public static final int LEVEL_HARD = 6;
    public static final int LEVEL_EXT_HARD = 9;
    
    protected static final int[] STAGE_ARRAY = {1,2,3,4,5,6,7,8,9};
    /**
     * HARD_ARRAY has one more slot than STAGE_ARRAY and slot 0 keeps its default 0, so slot i
     * holds i and getHardLevel can return 0 through 9.
     */
    protected static final int[] HARD_ARRAY; static{
        int[] hs = new int[STAGE_ARRAY.length + 1];
        hs[1] = 1;
        hs[2] = 2;
        hs[3] = 3;
        hs[4] = 4;
        hs[5] = 5;
        hs[6] = 6;
        hs[7] = 7;
        hs[8] = 8;
        hs[9] = 9;
        
        HARD_ARRAY = hs;
    }
    
    private int _stageIndex;
    /**
     * Caches how far getHardLevel has scanned STAGE_ARRAY; the value only moves forward until
     * reset sets it back to 0.
     */
    protected int _checkIndex = 0;
    
    private Stage _currentStage = new Stage();
    /**
     * Ten stage templates of six mode codes each. fillStage looks up only the first five with
     * TaskSelector.findTask, so each of those codes has to appear as a _mode in
     * TaskSelector.MODELS, or its slot becomes null.
     */
    private int[][] _stages = new int[][]{
        {11, 11, 2, 2, 11, 11},
        {12, 111, 3, 3, 22, 112},
        {22, 12, 111, 112, 22, 111},
        {3, 11, 12, 112, 111, 22},
        {112, 112, 22, 111, 112, 4},
        {4, 22, 111, 23, 111, 22},
        {12, 13, 111, 23, 1111, 22},
        {112, 112, 23, 1111, 22, 111},
        {111, 1111, 122, 23, 22, 122},
        {22, 23, 122, 1111, 1111, 23}
    };
    /**
     * Time limit per fixed stage, indexed by _stageIndex; update compares it directly with
     * Timer.getTimePass, so both use the same units.
     */
    private float[] _time = new float[]{
            45000, 45000, 45000, 45000, 45000, 45000, 45000, 45000, 45000, 45000
        };
    
    private TaskProgress _progress;
    private Timer _taskTimer;
    
    private Frame _labelStage;
    private NumberFrames _stageNumber;
    
    /**
     * Filled by TaskSelector.fillTaskByModel; five slots are enough because the largest digit sum
     * among the MODELS codes is 5.
     */
    private int[] _tempTask = new int[5];
    private TaskProgressFrame _taskProgress;
    
    /**
     * Holds the six modes of the current stage and a cursor into them; _time and the _confuse pair
     * are set by fillStage, or by the adapter for stages past the fixed templates.
     */
    public class Stage {
        public float _time;
        
        public int _confuse;
        public float _confuseParam;
        
        private int _taskIndex; 
        public TaskSelector.Mode[] _mode = new TaskSelector.Mode[6];
        
        public void resetTask() {
            _taskIndex = 0;
        }
        /**
         * True while the cursor is below the last slot, so after resetTask nextTask can be called
         * five times, visiting indexes 1 to 5.
         */
        public boolean hasTask() {
            return _taskIndex < _mode.length - 1;
        }
        
        public TaskSelector.Mode nextTask() {
            _taskIndex++;
            
            return _mode[_taskIndex];
        }
        
        /**
         * Also pushes the cursor into the enclosing TaskManager's marker row before returning the
         * mode.
         */
        public TaskSelector.Mode currentTask(){
            _taskProgress.setTaskIndex(_taskIndex);
            
            return _mode[_taskIndex];
        }
    }
    
    public TaskManager(GameContext context) {
        GLTextures textures = context.textures;
        
        _progress = new TaskProgress(textures);
        // Initial total; firstStage and stageFinish replace it with the stage's time.
        _progress.reset(60 * 1000);
        _progress.setPosition(_progress.getWidth() / 2, 0);
        
        _taskTimer = new Timer(context);
        
        //text left
        float px = _progress.getWidth() + 4;
        
        //Stage Label
        Texture text_stage = textures.getGLTexture(149);
        // Labels start to the right of the bar at px. py is minus half the label height minus 6,
        // and the stage number is placed just after the label's width.
        float py = -text_stage.height / 2.0f - 6;
        
        _labelStage = new Frame(text_stage);
        _labelStage.aline(0, -0.5f);
        _labelStage.setPosition(px, py);
        
        //text number
        Texture text_number = textures.getGLTexture(156);
        _stageNumber = new NumberFrames(text_number, -2, 8); 
        _stageNumber.setAline(0, -0.5f);
        _stageNumber.setPosition(_labelStage.x + _labelStage.getWidth(), py);
        
        
        //task progress
        py -= text_number.height / 2.0f + 4;
        // For the marker row under the labels, py drops by half the digit texture height plus 4
        // and px moves back 3.
        px -= 3;
        
        _taskProgress = new TaskProgressFrame(textures.getGLTexture(144), -1.5f, 6);
        _taskProgress.setAline(0, -1);
        _taskProgress.setPosition(px, py);
    }
    
    public void resetTimer(){
        _taskTimer.recount();
        _progress.setPercent(0);
    }
    
    /**
     * Rewinds the stage, task cursor, marker row, stage number, timer and hard-level cache; the
     * Stage modes and the bar total stay as they are until firstStage refills them.
     */
    public void reset() {
        _stageIndex = 0;
        _currentStage.resetTask();
        
        _taskProgress.setTaskIndex(0);
        _stageNumber.setNumber(_stageIndex + 1);
        _taskTimer.recount();
        _checkIndex = 0;
    }
    
    /**
     * Advances play by one task. Within a stage it moves the cursor and sends the new task through
     * taskFinish. After the sixth task it moves to the next stage and refills the modes before
     * stageFinish reads the first one.
     */
    public void nextTask(TaskGameAdapter adapter) {
        if (_currentStage.hasTask()){
            TaskSelector.Mode mode = _currentStage.nextTask();
            
            _taskProgress.setTaskIndex(_currentStage._taskIndex);
            
            taskFinish(adapter, mode);
        } else {
            _stageIndex ++;
            
            fillStage(adapter, _stageIndex);
            
            
            _taskProgress.setTaskIndex(0);
            stageFinish(adapter);
        }
    }
    
    /**
     * Stage indexes below 10 use the fixed templates and _time. Larger ones are handed to
     * adapter.genDynamicStage with the same Stage object to fill. Either way, the cursor is reset
     * last.
     */
    public void fillStage(TaskGameAdapter adapter, int stageIndex){
        if ( stageIndex < _stages.length ) {
            int[] stageTemplate = _stages[stageIndex];
            
            TaskSelector.Mode[] targets = _currentStage._mode;
            for (int i=0 ; i<5; i++) {
                targets[i] = TaskSelector.findTask(stageTemplate[i]);
            }
            
            //target 6 is always the same mode
            targets[5] = TaskSelector.MODELS[4];
            
            // Reads the _stageIndex field rather than the stageIndex parameter; each caller in
            // this file sets the field to the same value first.
            _currentStage._time = _time[_stageIndex];
            _currentStage._confuse = 0;
        } else {
            adapter.genDynamicStage(_currentStage, stageIndex);
        }
        _currentStage.resetTask();
    }
    
    @Override
    public void drawing(GLPerspective pers) {
        GL10 gl = pers.gl;

        gl.glPushMatrix();
        // Each child is positioned relative to the manager, so this one translation moves the
        // whole HUD.
        gl.glTranslatef(x, y, 0);

        _progress.drawing(pers);
        
        _labelStage.drawing(pers);
        _taskProgress.drawing(pers);
        
        _stageNumber.drawing(pers);
        
        gl.glPopMatrix();
    }
    
    
    /**
     * The stage has to be filled already, so that _time and currentTask read the new stage. The
     * number, bar and timer then restart, and the adapter receives the first task's fruits, their
     * count, the confuse settings and the mode code.
     */
    private void stageFinish(TaskGameAdapter adapter) {
        _stageNumber.setNumber(_stageIndex + 1);
        
        _progress.reset(_currentStage._time);
        _progress.setPercent(0);
        _taskTimer.recount();
                
        TaskSelector.Mode mode = _currentStage.currentTask();
        
        adapter.nextStage(_tempTask, 0, 
                TaskSelector.fillTaskByModel(_tempTask, mode._mode), 
                _currentStage._confuse, _currentStage._confuseParam, 
                mode._mode);
    }
    
    /**
     * Starts at stage 0 using _time[0] directly, fills the stage, then passes the first task with
     * zero confuse values. The adapter's firstStage takes the fruit count as its second argument,
     * unlike nextStage.
     */
    public void firstStage(TaskGameAdapter adapter) {
        _taskProgress.setTaskIndex(0);
        _progress.reset(_time[0]);
        _progress.setPercent(0);
        _taskTimer.recount();
        
        _stageIndex = 0;
        fillStage(adapter, _stageIndex);
        
        TaskSelector.Mode mode = _currentStage.currentTask();
        
        adapter.firstStage(_tempTask, TaskSelector.fillTaskByModel(_tempTask, mode._mode), 
                0, 0, mode._mode);
    }

    private void taskFinish(TaskGameAdapter adapter, TaskSelector.Mode mode) {
        adapter.nextTask(_tempTask, 0, TaskSelector.fillTaskByModel(_tempTask, mode._mode), mode._mode);
    }
    
    
    /**
     * Maps the timer's elapsed time onto the bar; setPercent returns true only when that time
     * exceeds the stage total, and then gameOver is called.
     */
    public void update(TaskGameAdapter adapter) {
        if ( _progress.setPercent(_taskTimer.getTimePass()) ) {
            adapter.gameOver();
        }
    }
    
    public int currentStage(){
        return _stageIndex;
    }
    
    public int currentTask(){
        return _currentStage._taskIndex;
    }
    
    /**
     * Maps the stage index to a difficulty from 0 to 9. With STAGE_ARRAY holding 1 to 9, the first
     * slot whose value exceeds the stage is the stage's own index, so stage 9 or later yields 9.
     */
    public int getHardLevel(){
        int check = _stageIndex;
        int index = _checkIndex;
        
        // Once every slot has been passed, the answer is the top level with no scan.
        if ( index >= STAGE_ARRAY.length ) {
            return HARD_ARRAY[HARD_ARRAY.length - 1];
        }
        
        if ( check < STAGE_ARRAY[index] ) {
            return HARD_ARRAY[index];
        }
        
        // The scan resumes from the cached slot. From cache 0 at stage 3, 3<1 fails, then slots 1
        // and 2 fail and slot 3 passes (3<4), so 3 is cached and HARD_ARRAY[3]=3 is returned.
        for (int n = STAGE_ARRAY.length; ++index < n; ) {
            if ( check < STAGE_ARRAY[index] ) {
                _checkIndex = index;
                return HARD_ARRAY[index];
            }
        }
        
        // No slot exceeds the stage, so the cache is set past the end and the top level is
        // returned.
        _checkIndex = STAGE_ARRAY.length;
        return HARD_ARRAY[HARD_ARRAY.length - 1];
    }
}
