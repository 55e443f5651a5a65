/*
 * Catalogue of task modes and the ways to choose one. Each Mode has a decimal _mode code, which
 * fillTaskByModel expands into fruit ids, a _number equal to its digit sum, and a _hard score.
 * MODELS is ordered so that both _mode and _hard never decrease, which the two binary searches
 * rely on. A mode can be picked by difficulty score, by exact code, or by fruit count plus a
 * fraction.
 */
package ixvinex.game.fruitcut3d.fruit.shot;

import java.util.ArrayList;
import java.util.Random;

import ixvinex.game.fruitcut3d.fruit.GameConstant;

public class TaskSelector {
    
    public static final int DIALOG_INPUT_NAME = 1111;
    
    public static final int NORMAL_MODE = 6;
    public static final int NORMAL_HARD = 20;
    public static final int MAX_HARD = 65;
    
    public static class Mode {
        public Mode(int model, int hard, int number) {
            _mode = model;
            _hard = hard;
            _number = number;
        }

        public int _mode, _hard, _number;

        @Override
        public String toString() {
            return "{_mode:" + _mode + ", _hard:" + _hard + ", _number:" + _number + "}";
        }
        
        
    }
    
    /**
     * Kept sorted: _mode rises strictly from 1 to 11111, and _hard never decreases from 10 to 65,
     * with 30 appearing twice. _number always equals the digit sum of _mode; for example, 112 has
     * _number 4.
     */
    public static final Mode[] MODELS = {
        //number 1
        new Mode(1, 10, 1)
        
        //number 2
        , new Mode( 2, 11, 2)
        
        //number 3
        , new Mode( 3, 12, 3)
        
        //number 4
        , new Mode( 4, 13, 4)
        
        //number 5
        , new Mode( 5, 14, 5)
        
        //number 2
        , new Mode( 11, 20, 2)
        
        //number 3
        , new Mode( 12, 22, 3)
        
        //number 4
        , new Mode(13, 24, 4)
        
        //number 5
        , new Mode(14, 26, 5)
        
        //number 4
        , new Mode(22, 28, 4)
        
        //number 5
        , new Mode(23, 30, 5)
        
        //number 3
        , new Mode(111, 30, 3)
        
        //number 4
        , new Mode(112, 34, 4)
        
        //number 5
        , new Mode(113, 38, 5)
        
        //number 5
        , new Mode( 122, 42, 5)
        
        //number 4
        , new Mode( 1111, 48, 4)
        
        //number 5
        , new Mode(1112, 56, 5)
        
        //number 5
        , new Mode(11111, 65, 5)
      
    };
    
    /**
     * Groups MODELS by _number 1 to 5, keeping MODELS order so that each group rises in _hard;
     * group 1 holds only mode 1 and group 5 holds seven modes.
     */
    public static final Mode[][] MODELS_BY_NUMBER;
    static {
        MODELS_BY_NUMBER = new Mode[5][];
        ArrayList<Mode> list = new ArrayList<Mode>();
        int len = MODELS.length;
        for (int i=0; i<5; i ++) {
            int number = i+1;
            for (int m = 0; m<len; m++){
                if (MODELS[m]._number == number) {
                    list.add(MODELS[m]);
                }
            }
            
            Mode ms[] = new Mode[list.size()];
            MODELS_BY_NUMBER[i] = ms;
            list.toArray(ms);
            
            list.clear();
        }
    }
    
    /**
     * Returns the last MODELS entry whose _hard is at most hard, clamped to the first and last
     * entries. For hard 30, the range [0,17] narrows to [8,17], [8,12] and [10,12], then the scan
     * goes down from 12 (34, too high) to 11 (30), giving mode 111; on a tie, the later entry
     * wins.
     */
    public static Mode generateTask(int hard) {
        int startIndex = 0;
        int stopIndex = MODELS.length - 1;
        if (hard <= MODELS[startIndex]._hard) {
            return MODELS[startIndex];
        }
        if (hard > MODELS[stopIndex]._hard) {
            return MODELS[stopIndex];
        }

        while (true) {
            int middle = (startIndex + stopIndex) / 2;
            if (hard < MODELS[middle]._hard) {
                stopIndex = middle;
            } else {
                startIndex = middle;
            }

            // Stops once at most three entries remain for the scan below; otherwise the range
            // could stall on two adjacent indexes, since middle would equal startIndex.
            if (startIndex + 2 >= stopIndex) {
                break;
            }
        }
        
        for (int i = stopIndex; i >=startIndex; i--){
            if (MODELS[i]._hard <= hard) {
                return MODELS[i];
            }
        }
        return MODELS[startIndex];
    }
    
    /**
     * The same search keyed on _mode; it returns null when the code is not in MODELS. For 112,
     * [0,17] becomes [8,17], then [12,17], then [12,14], and the scan down from 14 finds entry 12.
     */
    public static Mode findTask(int mode) {
        int startIndex = 0;
        int stopIndex = MODELS.length - 1;
        if (mode == MODELS[startIndex]._mode) {
            return MODELS[startIndex];
        }
        if (mode == MODELS[stopIndex]._mode) {
            return MODELS[stopIndex];
        }

        while (true) {
            int middle = (startIndex + stopIndex) / 2;
            if (mode < MODELS[middle]._mode) {
                stopIndex = middle;
            } else {
                startIndex = middle;
            }

            if (startIndex + 2 >= stopIndex) {
                break;
            }
        }
        
        for (int i = stopIndex; i >=startIndex; i--){
            if (MODELS[i]._mode == mode) {
                return MODELS[i];
            }
        }
        return null;
    }
    
    /**
     * Picks from the group with that many fruits, using hard as a fraction: the index is
     * floor(length * hard), so number 4 with 0.5 gives floor(2.5) = 2, mode 22. A one-entry group
     * is returned whatever hard is; a number outside 1..5, or hard below 0 or at least 1, falls
     * back to MODELS[0].
     */
    public static Mode generateTask(int number, float hard) {
        if ( number > 5 || number < 1) {
            return MODELS[0];
        }
        
        Mode[] ms = MODELS_BY_NUMBER[number - 1];
        if ( ms.length == 1 ) {
            return ms[0];
        }
        
        int m = (int)Math.floor(ms.length * hard);
        if (m >= ms.length || m < 0) {
            return MODELS[0];
        }
        return ms[m];
        
    }
    
    public static final int TEMP_FRUITS[] = new int[10];
    public static final Random random = new Random();
    /**
     * Writes fruit ids for a code into _task from index 0 and returns how many, the code's digit
     * sum. Digits are read lowest first. Each takes a random fruit from a pool of the first ten
     * ALL_FRUIT ids, and that fruit is then removed, so 112 gives two of one fruit, then one each
     * of two others. _task has to hold the digit sum, and the pool allows ten digits.
     */
    static public int fillTaskByModel(int[] _task, int model) {
        int[] items = TEMP_FRUITS;
        int size = items.length, id = 0;
        for (int i=0; i< size; i++){
            items[i] = GameConstant.ALL_FRUIT[i];
        }
        // each decimal digit of the model is the count of one distinct fruit
        while (model > 0) {
            int number = model % 10;
            model /=10;
            
            int p = random.nextInt(size);
            int fr = items[p];
            
            // Shifting the tail left over slot p deletes the chosen fruit and keeps the remaining
            // pool in the first size slots.
            System.arraycopy(items, p+1, items, p, size-p-1);
            size--;
            
            for (int k=0; k<number; k++) {
                _task[id++] = fr;
            }
        }
        
        return id;
    }
}
