/*
 * Turns requests for fruit and bomb volleys into launch trajectories, queues them, and releases
 * each one to the fruit layer once its delay has run out. A shoot method takes pooled ShootRequest
 * objects from createRequest() and adds them to the scratch list tempRequest. A pattern method
 * then gives a slice of that list a start point, velocity and delay, and addRequests (or the
 * inline loop in shootBombs) moves the slice into request under that list's lock. update() runs
 * once per frame: it counts delays down, hands ready requests to fruitLayer and puts spent ones in
 * requestUsed for reuse. Every trajectory uses constant vertical acceleration, and its horizontal
 * speed is set so the fruit reaches its target x exactly at the top of its arc.
 */
package ixvinex.game.fruitcut3d.fruit.shooter;

import java.util.Iterator;
import java.util.Random;

import ixvinex.game.GameSettings;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;

public class Shooter extends Layer {

    public static final int MAX_FRUIT        = 6;

    public static final int FRUIT_BOMB       = 0;
    public static final int FRUIT_NORMAL     = 1;

    public static final int SHOOT_RANDOM     = 0;
    public static final int SHOOT_CASCADE    = 1;
    public static final int SHOOT_SPRING     = 2;
    public static final int SHOOT_FOLLOWING  = 3;
    public static final int SHOOT_MAX        = 4;

    /**
     * Vertical acceleration per step, negative so fruit slow down on the way up. The constructor
     * overwrites this default.
     */
    protected float         acclerate        = -0.85f;
    /**
     * Distance the bottom guns sit below the screen bottom, so launches start off screen.
     */
    protected float         bore             = -60;
    public float            bottomShootRange = 0;
    /**
     * Receives every request whose delay has run out, in update().
     */
    protected FruitLayer    fruitLayer       = null;
    /**
     * Bottom guns. shootTo and shootToFarGun choose among these by their rangeLeft/rangeRight
     * windows.
     */
    protected Gun[]         guns             = null;

    public float            maxShootRange    = 0;
    public float            maxSlopeRange    = 0;

    public float            minShootRange    = 0;
    public float            minSlopeRange    = 0;

    protected Random        random           = new Random();
    /**
     * Pending launches. This list is also the lock that guards both itself and requestUsed.
     */
    protected ListBuffer<ShootRequest> request          = null;
    /**
     * Pool of finished requests that createRequest() reuses. It is only changed inside
     * synchronized(request), in update() and in createRequest().
     */
    protected ListBuffer<ShootRequest> requestUsed      = null;

    public float            screenBottom     = 0;
    public float            screenLeft       = 0;
    public float            screenRight      = 0;
    public float            screenTop        = 0;
    /**
     * Two guns set just past the left and right screen edges. Only shootToSlopeGun uses them.
     */
    protected Gun[]         slopeguns        = null;
    /**
     * Scratch list that the shoot methods fill and then hand to addRequests, which empties it. It
     * is not locked, so one volley must be finished before the next one starts filling it.
     */
    protected ListBuffer<ShootRequest> tempRequest      = null;

    public float            topShootRange    = 0;
    public float            xShootRange      = 0;

    public float            xSlopeRange      = 0;
    public float            yShootRange      = 0;

    // 炮台枪口的高度
    private float           gunY;

    /**
     * Places the guns relative to the screen size and sets the starting target windows.
     * screenLeft, screenRight and screenBottom are assigned before updateGuns because updateGuns
     * clamps and times against them.
     */
    public Shooter(GameContext context, float acclerate) {
        super(context);

        this._context = context;
        this.fruitLayer = context.fruitlayer;
        this.acclerate = acclerate;
        this.bore = (-60.0F);
        this.screenBottom = (-GameConstant.screenHeight / 2);
        this.screenTop = (GameConstant.screenHeight / 2);

        // Muzzle height shared by every bottom gun. The bound-based patterns also use it as their
        // launch y. For a screen height of 800: screenBottom -400, so gunY = -460.
        this.gunY = this.screenBottom + this.bore;

        this.guns = new Gun[] { new Gun(-150.0F, gunY), new Gun(-50.0F, gunY),
                new Gun(50.0F, gunY), new Gun(150.0F, gunY) };

        float slopy = -GameConstant.screenHeight * 0.4f;

        float slopx = (GameConstant.screenWidth / 2) + 60;

        // Side guns sit 60 units outside the half width, at 40% of the screen height below centre.
        this.slopeguns = new Gun[] { new Gun(-slopx, slopy), new Gun(slopx, slopy) };

        this.screenRight = ((GameConstant.screenWidth / 2) - 40);
        this.screenLeft = (-this.screenRight);

        // gun
        this.updateGuns(acclerate, screenTop - 150.0f, screenTop - 20.0f, 200.0f, GameConstant.screenWidth * 0.25f);

        // The three lists start with fixed capacities. The pool grows as requests are recycled in
        // update().
        this.request = new ListBuffer<ShootRequest>(64);
        this.requestUsed = new ListBuffer<ShootRequest>(64);
        this.tempRequest = new ListBuffer<ShootRequest>(32);
    }

    /**
     * Works out, for each bottom gun, the x window at peak height it can reach when its reach at
     * the screen bottom is xrange either side of the muzzle. It also sets the overall shoot and
     * slope rectangles that the random patterns sample from. The acclerate argument is used only
     * for this timing; the launches themselves use the field.
     */
    public void updateGuns(float acclerate, float bottom, float top, float xrange, float sloperange) {
        float minRange = GameConstant.screenWidth / 2;
        float maxRange = -minRange;

        // The window comes from scaling the clamped reach by uptime/shoottime, where shoottime is
        // rise time plus fall time from top down to screenBottom. Example with a=-0.85, top=380,
        // muzzle -460, screenBottom -400: speedy≈37.8, uptime≈44.5, fall≈42.8, ratio≈0.51. A gun
        // at -150 with xrange 200 then gets a window of about -252 to -48.
        for (Gun gun : this.guns) {
            float minx = gun.muzzleX - xrange;
            float maxx = gun.muzzleX + xrange;

            // x range
            if (minx < this.screenLeft) minx = this.screenLeft;
            if (maxx > this.screenRight) maxx = this.screenRight;

            // 直接利用时间和加速度算出水果的射击范围
            // 脱离枪口时的竖直速度
            float speedy = (float) Math.sqrt(Math.abs((top - gun.muzzleY) * 2 * acclerate));
            
            // 到达最高点的时间
            float uptime = Math.abs(speedy / acclerate);
                       
            // 飞行总时间
            float shoottime = Math.abs((float) Math.sqrt(Math.abs((top - screenBottom) * 2 * acclerate)) / acclerate) + uptime;
            
            gun.rangeLeft   = gun.muzzleX +(minx-gun.muzzleX)/shoottime*uptime;
            gun.rangeRight  = gun.muzzleX +(maxx-gun.muzzleX)/shoottime*uptime;
            gun.rangeBottom = bottom;
            gun.rangeTop    = top;
            
            // minRange starts at +half width and maxRange at -half width, so the first gun always
            // replaces both. The results are the outermost edges over all four guns.
            if (gun.rangeLeft < minRange)
                minRange = gun.rangeLeft;
            if (gun.rangeRight > maxRange)
                maxRange = gun.rangeRight;
        }

        // Side guns share one window, symmetric about zero, with a half width of sloperange.
        for (Gun gun2 : slopeguns) {
            gun2.rangeLeft   = -sloperange;
            gun2.rangeRight  = sloperange;
            gun2.rangeBottom = bottom;
            gun2.rangeTop    = top;
        }

        this.minShootRange    = minRange;
        this.maxShootRange    = maxRange;
        this.topShootRange    = top;
        this.bottomShootRange = bottom;
        this.xShootRange      = (this.maxShootRange - this.minShootRange);
        this.yShootRange      = (this.topShootRange - this.bottomShootRange);
        this.minSlopeRange    = -sloperange;
        this.maxSlopeRange    = sloperange;
        this.xSlopeRange      = (this.maxSlopeRange - this.minSlopeRange);
    }

    /**
     * Launches bombAmount bombs mixed with bombAmount/2 middle fruit (integer division, so 1 bomb
     * brings no fruit). These requests go straight into request instead of through addRequests, so
     * bombs keep their fixed aix.
     */
    public void shootBombs(int bombAmount) {
        int normalAmount =bombAmount/2;
        int totalAmount  =bombAmount+normalAmount;
        
        // random order
        while (bombAmount > 0) {
            ShootRequest req = createRequest();
            // Each bomb's aix is set to (0,0,±1) here. Randomising it would replace this value,
            // because randomAix is never called on bombs.
            req.fruitid = GLModels.MODEL_BOMB;
            req.isbomb = true;
            tempRequest.add(req);
            req.aix[0] = 0;
            req.aix[1] = 0;
            req.aix[2] = (random.nextFloat() > 0.5f ? 1 : -1);
            --bombAmount;
        }
        // Each fruit is inserted at a random index among the items already in the list.
        // nextInt(size) never returns size, so the last item is always a bomb.
        while (normalAmount > 0) {
            ShootRequest  req = createRequest();
            req.fruitid = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
            req.isbomb = false;
            
            int index = random.nextInt(tempRequest.size());
            
            this.randomAix(req);
            
            tempRequest.add(index, req);
            
            --normalAmount;
        }

        int shooted = 0;
        int cycle = totalAmount;
        // Volleys of more than 5 are split into two halves that use independently chosen patterns.
        // Example: 4 bombs + 2 fruit = 6, so items 0–2 get the first pattern and items 3–5 the
        // second.
        if (totalAmount > 5) {
            cycle = totalAmount / 2;
            switch (random.nextInt(3)) {
            default:
                break;
            case 0:
                _shootCascade(tempRequest, 0, cycle, 7.0F, 100.0F);
                break;
            case 1:
                shootFollowing(tempRequest, 0, cycle, 10.0F);
                break;
            case 2:
                shootSpring(tempRequest, 0, cycle, 4.5F, 110.0F);
            }
            shooted = cycle;
            cycle = totalAmount - cycle;
        }

        // Covers either the whole volley (when it is 5 or fewer) or the second half, from shooted
        // to the end.
        switch (random.nextInt(3)) {
        default:
            break;
        case 0:

            _shootCascade(tempRequest, shooted, cycle, 7.0F, 80.0F);
            break;
        case 1:

            shootFollowing(tempRequest, shooted, cycle, 9.0F);
            break;
        case 2:

            shootSpring(tempRequest, shooted, cycle, 4.5F, 120.0F);
        }
        // Runs after the pattern call because patterns overwrite delay. The +8 then holds the
        // second half back behind the first.
        if (shooted > 0) {
            for (int n = 0; n < cycle; n++) {
                ShootRequest req = tempRequest.get(shooted + n);
                req.delay += 8.0F;
            }
        }
        int size = tempRequest.size();
        for (int i = 0; i < size; i++) {
            ShootRequest req = tempRequest.get(i);
            // Each add takes the lock separately, so update() may already release early items
            // while later ones are still being added.
            synchronized (request) {
                request.add(req);
            }
        }

        tempRequest.clear();
    }

    /**
     * 发射稀有物品
     */
    public void shootSpecialFruits(int count) {
        for (int i = 0; i < count; i++) {
            ShootRequest req = createRequest();
            // Fruit ids come from FRUIT_UNMIDDLE, and one of four patterns is chosen with equal
            // chance.
            req.fruitid       = GLModels.FRUIT_UNMIDDLE[random.nextInt(GLModels.FRUIT_UNMIDDLE.length)];
            req.isbomb = false;
            tempRequest.add(req);
        }
        switch (random.nextInt(4)) {
        default:
            break;
        case 0:
            _shootRandom(tempRequest, 0, count, 5);
            break;
        case 1:
            _shootCascade(tempRequest, 0, count, 7.0f, 120.0f);
            break;
        case 2:
            shootSpring(tempRequest, 0, count, 4.5f, 150.0f);
            break;
        case 3:
            shootFollowing(tempRequest, 0, count, 8.5f);
            break;
        }
        this.addRequests(tempRequest);
    }

    /**
     * 发射普通的水果
     */
    public void shootNormalFruits(int count) {
        for (int i = 0; i < count; i++) {
            ShootRequest req = createRequest();
            // The same flow as shootSpecialFruits, but with FRUIT_MIDDLE fruit and smaller cascade
            // spacing.
            req.fruitid       = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
            req.isbomb = false;
            tempRequest.add(req);
        }
        switch (random.nextInt(4)) {
        default:
            break;
        case 0:
            _shootRandom(tempRequest, 0, count, 3);
            break;
        case 1:
            _shootCascade(tempRequest, 0, count, 7.0f, 65.0f);
            break;
        case 2:
            shootSpring(tempRequest, 0, count, 4.5f, 120.0f);
            break;
        case 3:
            shootFollowing(tempRequest, 0, count, 8.5f);
            break;
        }
        this.addRequests(tempRequest);
    }

    /**
     * Uses only the all-gun pipeline patterns: random, cascade or spring, with equal chance.
     */
    public void shootFruitsPipeline(int count) {
        int i;


        for(i = 0; i < count; i++) {
            ShootRequest req = createRequest();

                req.fruitid       = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];

            req.isbomb = false;
            tempRequest.add(req);
        }

        i = random.nextInt(3);

        switch (i) {
        case 0:
            this._shootRandom(tempRequest, 0, count, 4);
            break;
        case 1:
            this.shootCascadePipeline(tempRequest, 0, count, 8.0f, 65.0f);
            break;
        case 2:
            this.shootSpringPipeline(tempRequest, 0, count, 4.5f, 80.0f);
            break;
        default:
            break;
        }

        this.addRequests(tempRequest);
    }

    /**
     * Fills the shared tempRequest with count requests that have fruit ids but no trajectory, and
     * returns that same list. The caller sets the trajectories (for example with shootLine) and
     * then passes the list to shootRequests, which enqueues it and empties it.
     */
    public ListBuffer<ShootRequest> createFruitRequest(int count) {

        for (int i = 0; i < count; i++) {
            ShootRequest req = createRequest();
            req.fruitid       = GameConstant.ALL_FRUIT[random.nextInt(10)];
            req.isbomb = false;
            tempRequest.add(req);
        }
        return tempRequest;

    }

    /**
     * Like createFruitRequest, but fruitid is left as createRequest() returned it.
     */
    public ListBuffer<ShootRequest> createSimpleFruit(int count) {

        for (int i = 0; i < count; i++) {
            ShootRequest req = createRequest();
            
            req.isbomb = false;
            tempRequest.add(req);
        }
        return tempRequest;

    }

    public int randomFruitId() {
        return GameConstant.ALL_FRUIT[random.nextInt(10)];
    }
    
    /**
     * Enqueues a caller-built list through addRequests, which randomises each aix and clears the
     * list.
     */
    public void shootRequests(ListBuffer<ShootRequest> requests) {
    	this.addRequests(requests);
    }

    /**
     * Sends every fruit from the side guns. Delays are spread by shootSlope.
     */
    public void testShootNormalFruits(int count) {
        int i = 0;

        while (i < count) {
            ShootRequest req = createRequest();
            req.fruitid       = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
            req.isbomb = false;
            tempRequest.add(req);
            i++;
        }
        shootSlope(tempRequest, 0, count, 3.5f);
        addRequests(tempRequest);
    }

    /**
     * Half the volley (rounded up) shares one randomly picked middle fruit. The rest take fruitid
     * straight from nextInt(10).
     */
    public void shootBonusPipeline(int count) {
        int half   = (int) Math.ceil(count / 2.0f);
        int step   = 0;
        int kind   = -1;
        if (half > count) {
            half = count;
        }
        kind = GLModels.FRUIT_MIDDLE[(random.nextInt(GLModels.FRUIT_MIDDLE.length))];
        for (int i = 0; i < half; i++) {
            ShootRequest req = createRequest();
            req.fruitid       = kind;
            tempRequest.add(req);
        }
        for (int i = half; i < count; i++) {
            ShootRequest req = createRequest();
            req.fruitid       = random.nextInt(10);
            tempRequest.add(req);
        }
        // Splits the volley into chunks of 1 to 3 items, and each chunk gets its own pattern.
        // Chunk k waits an extra 9·k. Example: count 5 split as 2 then 3 gives the second chunk +9
        // on top of its pattern delays.
        float delay = 0;
        while (step < count) {
            int cycle = random.nextInt(3) + 1;
            // Trims the last chunk so the slice never runs past count.
            if (step + cycle > count) {
                cycle = count - step;
            }
            switch (random.nextInt(3)) {
            case 0:

                _shootRandom(tempRequest, step, cycle, 3);
                break;
            case 1:

                shootCascadePipeline(tempRequest, step, cycle, 7.0f, 65.0f);
                break;
            case 2:

                shootSpringPipeline(tempRequest, step, cycle, 4.5f, 90.0f);
            }
            // The first chunk is skipped because delay is still 0. Later chunks add on top of the
            // delays their pattern just wrote.
            if (delay > 0) {
                for (int n = 0; n < cycle; n++) {
                    ShootRequest req = tempRequest.get(step + n);
                    req.delay += delay;
                }
            }
            step += cycle;
            delay += 9.0;
        }
        addRequests(tempRequest);
    }

    /**
     * Same split of fruit kinds as shootBonusPipeline. Half the time the volley is chunked into
     * groups of 1 to 4 with four possible patterns; otherwise it is sent as one random or one
     * cascade pattern.
     */
    public void shootBonus(int count) {
        int half   = (int) Math.ceil(count / 2.0f);
        int step   = 0;
        int kind   = -1;
        if (half > count) {
            half = count;
        }
        kind = GLModels.FRUIT_MIDDLE[(random.nextInt(GLModels.FRUIT_MIDDLE.length))];
        for (int i = 0; i < half; i++) {
            ShootRequest req = createRequest();
            req.fruitid       = kind;
            tempRequest.add(req);
        }
        for (int i = half; i < count; i++) {
            ShootRequest req = createRequest();
            req.fruitid       = random.nextInt(10);
            tempRequest.add(req);
        }
        if (random.nextFloat() >= 0.5f) {
            float delay = 0;
            while (step < count) {
                int cycle = random.nextInt(4) + 1;
                if (step + cycle > count) {
                    cycle = count - step;
                }
                switch (random.nextInt(4)) {
                case 0:

                    this._shootRandom(tempRequest, step, cycle, 3);
                    break;
                case 1:

                    _shootCascade(tempRequest, step, cycle, 7.0f, 65.0f);
                    break;
                case 2:

                    shootSpring(tempRequest, step, cycle, 4.5f, 90.0f);
                    break;
                case 3:

                    shootFollowing(tempRequest, step, cycle, 8.5f);                 
                    break;
                default:
                    break;
                }
                if (delay > 0) {
                    for (int n = 0; n < cycle; n++) {
                        ShootRequest req = tempRequest.get(step + n);
                        req.delay += delay;
                    }
                }
                step += cycle;
                delay += 9.0;
            }
        } else if (random.nextFloat() > 0.5f) {
            // This second coin flip only runs in the else branch, so random and cascade each
            // happen about a quarter of the time.
            _shootRandom(tempRequest, 0, count, 3);
        } else {
            _shootCascade(tempRequest, 0, count, 7.0f, 65.0f);
        }

        addRequests(tempRequest);
    }

    /**
     * Moves every item of reqList into the pending queue and then clears reqList. This is the only
     * place, apart from shootBombs, where aix is randomised.
     */
    protected void addRequests(ListBuffer<ShootRequest> reqList) {
        int size = reqList.size();
        for (int i = 0; i < size; i++) {
            ShootRequest req = reqList.get(i);
            randomAix(req);
            synchronized (request) {
                request.add(req);
            }
        }
        reqList.clear();
        return;
    }

    /**
     * Aims from a random side gun at (x, y). For the left gun (index 0), a positive x is mirrored
     * so the shot stays on the near half. The right gun aims at x as given.
     */
    private void shootToSlopeGun(ShootRequest req, float x, float y) {
        int gunIndex = random.nextInt(this.slopeguns.length);

        Gun gun = this.slopeguns[gunIndex];

        if ((gunIndex == 0) && (x > 0.0F))
            x = -x;

        // Vertical launch speed needed to reach height y at the peak is sqrt(2·|a|·Δy), and the
        // time to peak is vy/|a|. Example: a=-0.85 and Δy=200 give vy≈18.4 and a time of about
        // 21.7. A Δx of 300 then needs speedx≈13.8.
        float vy = (float) Math.sqrt(Math.abs(
            2 * this.acclerate * (y - gun.muzzleY)));
        
        float uptime = Math.abs(vy / this.acclerate);
        
        // When the target is at muzzle height, the time is 0. Using 1 instead avoids dividing by
        // zero.
        if (uptime == 0) {
            uptime = 1;
        }

        req.speedx = ((x - gun.muzzleX) / uptime);
        req.speedy = vy;
        req.posx = gun.muzzleX;
        req.posy = gun.muzzleY;
        req.acclerate = this.acclerate;
    }

    /**
     * Aims a request from a fixed gun. Following patterns use it to send more fruit from the
     * leader's gun. Index -1 marks the request unavailable, and update() then recycles it without
     * spawning anything.
     */
    private void shootToWithGun(int gunIndex, ShootRequest req,
            float x, float y) {

        if (gunIndex == -1) {
            req.available = false;
            return;
        }
        
        req.gunId = gunIndex;
        
        Gun gun = this.guns[gunIndex];
        
        float vy = (float) Math.sqrt(Math.abs(
                2 * this.acclerate * (y - gun.muzzleY)));
        
        float uptime = Math.abs(vy / this.acclerate);
        
        if (uptime == 0) {
            uptime = 1;
        }

        req.speedx = ((x - gun.muzzleX) / uptime);
        req.speedy = vy;
        req.posx = gun.muzzleX;
        req.posy = gun.muzzleY;
        req.acclerate = this.acclerate;
    }

    /**
     * Chooses among the bottom guns whose window contains x. If no window holds x, the request is
     * marked unavailable and is dropped in update().
     */
    private void shootTo(ShootRequest req, float x, float y) {

        Gun gun = null;

        int length = this.guns.length;
        int gunIndex = -1;

        for (int k = 0; k < length; k++) {
            if(x>this.guns[k].rangeRight||x<this.guns[k].rangeLeft) {
                continue;
            }
           if (gunIndex == -1) {
                gunIndex = k;
           } else {
               // Each later matching gun replaces the current choice with probability 0.5, so
               // later guns are favoured. With three matches the odds are 25%, 25% and 50%.
               if(random.nextFloat()>0.5f) 
                  gunIndex = k;
            }
        }

        //  no have gun
        if (gunIndex == -1) {
            req.available = false;
            return;
        }

        req.gunId = gunIndex;

        gun = this.guns[gunIndex];
        
        float vy = (float) Math.sqrt(Math.abs(
            2 * this.acclerate * (y - gun.muzzleY)));

        float uptime = Math.abs(vy / this.acclerate);        

        if (uptime == 0) {
            uptime = 1;
        }

        req.speedx = ((x - gun.muzzleX) / uptime);
        req.speedy = vy;
        req.posx = gun.muzzleX;
        req.posy = gun.muzzleY;
        req.acclerate = this.acclerate;
    }
    
    /**
     * Chooses, among the guns whose window holds x, the one whose muzzle is farthest from x
     * horizontally, which gives the most slanted shot. On a tie the earlier gun stays chosen.
     */
    private void shootToFarGun(ShootRequest req, float x, float y) {

        Gun gun = null;

        int length = this.guns.length;
        int gunIndex = -1;
         float range = 0;
        
         for (int m = 0; m < length; m++) {
            if(x>this.guns[m].rangeRight||x<this.guns[m].rangeLeft) {
                continue;
            }
            float l = Math.abs(x-guns[m].muzzleX);
           // range starts at 0 and the test is strict. A matching gun with its muzzle exactly at x
           // therefore cannot be chosen, and if it is the only match the request is dropped.
           if (l > range) {
                gunIndex = m;
                range = l;
            }
        }
        

        //  no have gun
        if (gunIndex == -1) {
            req.available = false;
            return;
        }

        req.gunId = gunIndex;

        gun = this.guns[gunIndex];
        
        float vy = (float) Math.sqrt(Math.abs(
            2 * this.acclerate * (y - gun.muzzleY)));

        float uptime = Math.abs(vy / this.acclerate);        

        if (uptime == 0) {
            uptime = 1;
        }

        req.speedx = ((x - gun.muzzleX) / uptime);
        req.speedy = vy;
        req.posx = gun.muzzleX;
        req.posy = gun.muzzleY;
        req.acclerate = this.acclerate;
    }
    
    /**
     * Puts targets left to right from a random start, 50 to 80 apart. Each target height is random
     * within the shoot band, and each delay adds a random share of maxDelay to the previous one.
     */
    public void _shootRandom(ListBuffer<ShootRequest> list, int start, int length,
                               float maxDelay) {

        float d = 0;
        
        float x = this.minShootRange + this.random.nextFloat() * this.xShootRange;
        
        for (int i = 0; i < length; i++) {
            ShootRequest req = list.get(start + i);
            this.shootTo(req, x, bottomShootRange+(random.nextFloat()*yShootRange));
            req.delay = d;
            x += (this.random.nextFloat() * 30.0F + 50.0F);
            // Wraps around once x passes the right edge. Example with range -250 to 250: x=260
            // becomes -240.
            if (x > this.maxShootRange) {
                x = x - this.maxShootRange + this.minShootRange;
            }
            d += this.random.nextFloat() * maxDelay;
        }
    }

    /**
     * Walks the target x by ±xoffset per request (starting direction chosen at random), reversing
     * before a step would leave the shoot range. Delays are spaced evenly by delay.
     */
    protected void _shootCascade(ListBuffer<ShootRequest> list, int start, int length, float delay,
            float xoffset) {
        float x = minShootRange + random.nextFloat() * xShootRange;
        float offset = xoffset;

        // Example of the reversal below: with max 250, x=200 and offset +100, the next step would
        // reach 300, so offset becomes -100 and x becomes 100.
        if (random.nextFloat() >= 0.5f) 
            offset = -offset;
        
        float d = 0;

        for (int i = 0; i < length; i++) {
            ShootRequest req = list.get(start + i);

            if (offset > 0) {
                if (x + offset > maxShootRange) {
                    offset = -offset;
                }
            } else {
                if (x + offset < minShootRange) {
                    offset = -offset;
                }
            }

            x += offset;

            // 有70%的概率随机选择炮台发射, 否则使用最远的炮台
            float y = bottomShootRange + random.nextFloat() * yShootRange;
            if (random.nextFloat()<0.7f) {
                // (nextFloat()-1) falls in [-1,0), so the jitter only moves the target up to 60
                // left and 15 down. A jittered x outside every gun window causes the request to be
                // dropped.
                shootTo(req, x + (random.nextFloat()-1) *60, y+(random.nextFloat()-1)*15);
            } else {
                shootToFarGun(req, x + (random.nextFloat()-1) *60, y+(random.nextFloat()-1)*15);
            }
            req.delay = d;
            d += delay;
        }
        return;
    }

    /**
     * The same walk as _shootCascade, but every shot uses shootTo's random gun choice and no far
     * gun.
     */
    public void shootCascadePipeline(ListBuffer<ShootRequest> list, int index, int count, float delay,
            float xoffset) {

        float x = minShootRange + (this.random.nextFloat() * xShootRange);
        float offset = xoffset;

        if (this.random.nextFloat() >= 0.5F)
            offset = -offset;

        float delta = 0;
        
        for (int i = 0; i < count; i++) {
        	 ShootRequest req = list.get(index + i);
             if (offset > 0) {
                 if (x + offset > this.maxShootRange)
                     offset = -offset;
             } else if (x + offset < this.minShootRange) {
                 offset = -offset;
             }
             x += offset;
             
             this.shootTo(req, 
            		 x+(random.nextFloat()-1)*60, 
            		 (bottomShootRange+(random.nextFloat()*yShootRange))+(random.nextFloat()-1)*15);

            req.delay  = delta;
            
            delta += delay;
                
        }
        
        }

    /**
     * Aims at random points in the side-gun window. Each gap between delays is 40% to 100% of
     * delay.
     */
    protected void shootSlope(ListBuffer<ShootRequest> list, int start, int length,
                               float delay) {
        float d = 0;
        for (int i = 0; i < length; i++) {
            ShootRequest req = list.get(start + i);
            float x = minSlopeRange + random.nextFloat() * xSlopeRange;
            float y = bottomShootRange + random.nextFloat() * yShootRange;
            shootToSlopeGun(req, x, y);
            req.delay = d;
            d += (random.nextFloat() * 0.6f + 0.4f) * delay;
        }

    }

    /**
     * The same bouncing walk as _shootCascade, except the first step always goes in the +xoffset
     * direction. Delays are drawn independently in [0, maxDelay), so launch order does not follow
     * walk order.
     */
    protected void shootSpring(ListBuffer<ShootRequest> list, int start, int length, float maxDelay,
            float xoffset) {

        float x = minShootRange + (this.random.nextFloat() * xShootRange);
        float offset = xoffset;
        
        for (int i = 0; i < length; i++) {
            ShootRequest req = list.get(start + i);

            if (offset > 0) {
                if (x + offset > maxShootRange) {
                    offset = -offset;
                }
            } else {
                if (x + offset < minShootRange) {
                    offset = -offset;
                }
            }

            x += offset;

            float y = bottomShootRange + random.nextFloat() * yShootRange;

            // 有50%的概率随机从炮台进行发射
            if (random.nextFloat() < 0.5f) {
                shootTo(req,  x+(random.nextFloat()-1)*60, y+(random.nextFloat()-1)*40);
            } else { 
                shootToFarGun(req,  x+(random.nextFloat()-1)*60, y+(random.nextFloat()-1)*40);
            }

            req.delay = (random.nextFloat() * maxDelay);
        }
        return;
    }

    /**
     * The spring walk with a smaller x jitter of up to 20 to the left. Here 60% of shots use a
     * random gun.
     */
    public void shootSpringPipeline(ListBuffer<ShootRequest> list, int index, int count, float maxDelay,
            float offset) {

       float x = minShootRange + random.nextFloat() * xShootRange;
        float xoffset = offset;
        
        for (int i = 0; i < count; i++) {
            ShootRequest req = list.get(index + i);

            if (xoffset > 0) {
                if (x + xoffset > maxShootRange) {
                    xoffset = -xoffset;
                }
            } else {
                if (x + xoffset < minShootRange) {
                    xoffset = -xoffset;
                }
            }

            x += xoffset;
            float y = bottomShootRange + random.nextFloat() * yShootRange;

            // 有60%的概率随机从炮台进行发射
            if (random.nextFloat() < 0.6f) {
            	// With the jitter in [-20,0) for x and [-40,0) for y, targets sit at or below and
            	// to the left of the walk point.
            	shootTo(req,  x+(random.nextFloat()-1)*20, y+(random.nextFloat()-1)*40 );
            } else {
               shootToFarGun(req,  x+(random.nextFloat()-1)*20, y+(random.nextFloat()-1)*40);
            }

            req.delay = (random.nextFloat() * maxDelay);
        }
        return;
    }

    /**
     * 跟随型投放, 25%概率随机选择炮台投放
     */
    protected void shootFollowing(ListBuffer<ShootRequest> list, int start, int length, float delay) {


        // One shared target. The first request is aimed at it, and every later request uses the
        // same gun at a point jittered up to 15 left and 20 down, fired delay, 2·delay, and so on
        // after it. At least one item is needed, because item start is always read.
        float targetX = this.minShootRange + this.random.nextFloat() * this.xShootRange;
        float targetY = this.bottomShootRange + this.random.nextFloat() * this.yShootRange;

        ShootRequest req = list.get(start);

        if (this.random.nextFloat() < 0.25F) {
            shootTo(req, targetX, targetY);
        } else {
            shootToFarGun(req, targetX, targetY);
        }
        
        req.delay = 0.0F;

        float d = delay;

        // Followers read the gunId that the leader's shootTo/shootToFarGun call just set.
        for (int k = 1; k < length; k++) {
            ShootRequest reqFollowing = list.get(start + k);
           shootToWithGun(req.gunId, reqFollowing, targetX + (this.random.nextFloat() - 1.0f) * 15.0F, targetY + (this.random.nextFloat() - 1.0f) * 20.0F);            
            reqFollowing.delay = d;
            d += delay;
        }
    }

    /**
     * Same behaviour as shootFollowing, with the same 25% chance of a random gun.
     */
    protected void _shootFollowingRegular(ListBuffer<ShootRequest> list, int start,
                                                int length, float delay) {

        float targetX = this.minShootRange + this.random.nextFloat() * this.xShootRange;
        float targetY = this.bottomShootRange + this.random.nextFloat() * this.yShootRange;

        ShootRequest req = list.get(start);

        if (this.random.nextFloat() < 0.25F) {
            shootTo(req, targetX, targetY);
        } else {
            shootToFarGun(req, targetX, targetY);
        }
        
        req.delay = 0.0F;

        float d = delay;

        for (int k = 1; k < length; k++) {
            ShootRequest reqFollowing = list.get(start + k);
           shootToWithGun(req.gunId, reqFollowing, targetX + (this.random.nextFloat() - 1.0f) * 15.0F, targetY + (this.random.nextFloat() - 1.0f) * 20.0F);            
            reqFollowing.delay = d;
            d += delay;
        }
    }

    /**
     * Like shootFollowing, but randomGunChance is the chance to pick a random gun over the far gun.
     */
    public void _shootFollowingPipeline(ListBuffer<ShootRequest> list, int index, int count, float delay, float randomGunChance) {

            float targetX = this.minShootRange + this.random.nextFloat() * this.xShootRange;
            float targetY = this.bottomShootRange + this.random.nextFloat() * this.yShootRange;

            ShootRequest req = list.get(index);

            if (this.random.nextFloat() < randomGunChance) {
                shootTo(req, targetX, targetY);
            } else {
                shootToFarGun(req, targetX, targetY);
            }
            
            req.delay = 0.0F;

            float d = delay;

            for (int k = 1; k < count; k++) {
                ShootRequest reqFollowing = list.get(index + k);
               shootToWithGun(req.gunId, reqFollowing, targetX + (this.random.nextFloat() - 1.0f) * 15.0F, targetY + (this.random.nextFloat() - 1.0f) * 20.0F);            
                reqFollowing.delay = d;
                d += delay;
            }
        }

    /**
     * Adds a random [0,1) amount to each component, flips the sign of one random component, and
     * scales the result to unit length. Example: starting from (0,0,0) and adding (0.3,0.4,0)
     * gives d=0.5, and flipping y gives (0.6,-0.8,0).
     */
    protected void randomAix(ShootRequest req) {

        // The random amounts are added to whatever aix the request already holds, so the result
        // depends on the value reset() left.
        req.aix[0] += random.nextFloat();
        req.aix[1] += random.nextFloat();
        req.aix[2] += random.nextFloat();
        
        double d = Math.sqrt(Math.pow(req.aix[0], 2)
             +Math.pow(req.aix[1],2)
             +Math.pow(req.aix[2],2));
        
        // A near-zero vector would blow up in the division below. It is replaced with a unit axis,
        // and d=1 keeps that axis as it is.
        if(d<0.001) {
                 int ix = random.nextInt(3);
                 req.aix[ix]= 1;
                 for(int i=0;i<3;i++) {
                	 if(i==ix) continue;
                	 
                	 req.aix[i]= 0;
                 }
                 d=1;
        }
               
        // Flipping a sign does not change the length, so the d computed earlier still normalises
        // correctly.
        int flipIndex = random.nextInt(3);
        req.aix[flipIndex] =-req.aix[flipIndex];
        
        req.aix[0]/=d;
        req.aix[1]/=d;
        req.aix[2]/=d;
        
        return;
    }

    /**
     * Takes a recycled request from the pool when one is there, otherwise makes a new one. Pooled
     * requests are reset() before use.
     */
    private ShootRequest createRequest() {
        ShootRequest req = null;
        // Locks on request because update() adds to requestUsed under the same lock.
        synchronized (request) {
            if (this.requestUsed.size() > 0) {
                req = requestUsed.removeLast();
                req.reset();
            }
        }

        if (req == null) {
            return new ShootRequest();
        }

        return req;
    }

    @Override
    public void onDrawFrame(GLPerspective perspective) {

    }

    @Override
    public void reset() {

    }

    /**
     * Per-frame step, all under the request lock. Unavailable requests (dropped aims or cleared
     * ones) are recycled without spawning. A request whose delay has reached 0 or less is spawned
     * and recycled. Every other request has its delay reduced by the frame stride. The shoot sound
     * plays at most once per frame, after the lock is released.
     */
    @Override
    public void update(GameContext gamecontext) {

        boolean playFruitSound = false;

        // fruit request

        synchronized (request) {
            Iterator<ShootRequest> ritor = request.iterator();
            ShootRequest r = null;

            float stride = gamecontext.getStride();
            while (ritor.hasNext()) {
                r = ritor.next();
                // 已使用
                if (!r.available) {
                    ritor.remove();
                    requestUsed.add(r);
                    continue;
                }

                // Example: a delay of 9 with stride 1 reaches 0 after 9 updates and fires on the
                // 10th. A negative delay fires on the first update.
                if (r.delay <= 0) {
                    playFruitSound = true;

                        // The isBomb() result is discarded. The call's effect is handing r to the
                        // fruit layer.
                        fruitLayer.addFruit(r).isBomb();
                    
                    // Marking the request unavailable before recycling means a recycled request is
                    // not available until reset() or reuse sets it again.
                    r.available = false;
                    ritor.remove();
                    requestUsed.add(r);
                } else {
                    r.delay -= stride;
                }
            }
        }
        if (playFruitSound) {
            _context.sound.playEffect(SoundAdapter.SHOOT_NORMAL);
        }
    }

    /**
     * Returns the live pending list. Code that walks it should hold its lock, as update() and
     * clearShooter() do.
     */
    public ListBuffer<ShootRequest> getRequest() {
        return request;
    }

     
    public int getRequestSize() {
        return request.size();
    }

    /**
     * Cancels every pending launch by marking it unavailable. The next update() removes and
     * recycles them, so none of them spawn. tempRequest is not touched.
     */
    public void clearShooter() {
        synchronized (request) {
            Iterator<ShootRequest> ritor = request.iterator();
            ShootRequest r = null;

            while (ritor.hasNext()) {
                r = ritor.next();
                r.available = false;
            }
        }
    }

    /**
     * Affects only trajectories computed after this call. The gun windows from updateGuns are not
     * recomputed.
     */
    public void setAcclerate(float acclerate) {
        this.acclerate = acclerate;
    }

    /**
     * Aims from any start point (not a gun) and returns the time to peak. Bound-based patterns
     * compare that time against a reference time so that several fruit peak at the same moment.
     */
    public float shootTo(ShootRequest req, float fromx, float fromy, float tox, float toy) {
        float speedy = (float) Math.sqrt(Math.abs(2 * this.acclerate * (toy - fromy)));
        float uptime = Math.abs(	speedy / this.acclerate);        

        // Unlike the gun versions, which replace only a time of 0, this clamps any time below 1 up
        // to 1, which also keeps speedx finite.
        if (uptime < 1) {
            uptime = 1;
        }

        req.speedx = ((tox - fromx) / uptime);
        req.speedy = speedy;        
        req.posx   = fromx;
        req.posy   = fromy;        
        req.acclerate = this.acclerate;
        
        return uptime;
    }
    
    /**
     * Time for a gun-height launch to peak at height toy, at least 1.
     */
    public float getShootTime(float toy) {
    	// Uses gunY as the start height, which matches the launch y that the bound-based patterns
    	// pass to shootTo.
    	float time = Math.abs((float) Math.sqrt(Math.abs(2 * this.acclerate * (toy - this.gunY))) / this.acclerate);    	
    	if(time<1) return 1;
    	
    	return time;
    }
    
    /**
     * Copies the template's start point, velocity and acceleration, shifted by offsetx. Delay,
     * gunId and fruitid stay as they were, so copies of one template fly the same arc.
     */
    public void shootTo(ShootRequest template, ShootRequest req, float offsetx) {
    	req.speedx = template.speedx ;
    	req.speedy = template.speedy;
    	req.posx = template.posx+offsetx;
    	req.posy = template.posy;
    	req.acclerate = template.acclerate;
    }
    
    /**
     * Lays count fruit out in a row across the bound box, launched from gun height and drifting
     * sideways by areaoffset. Peak heights alternate between a lower band (40–75% of boundh) and a
     * higher one (60–95%). Each delay is the reference time minus the fruit's own rise time, so
     * all of them peak together.
     */
    public void shootUneven(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh) {
        if (count < 1)
            return;
 	
       // totalwidth is the row's span plus a 60 margin. The remaining width sets both the sideways
       // drift and where the row starts.
       float range                  = getHorizontalRange(count);
       float totalwidth             = (count-1)* range + 60;
       float emptyarea              = boundw - totalwidth;
       float areaoffset;
       
       // Drift is 50–85% of the free width when that is under 150; otherwise it is 100–170.
       // Example: boundw 700 with a 460 row leaves 240 free, giving a drift of 100–170.
       if (emptyarea < 150) {
    	       areaoffset = (0.5f + 0.35f * random.nextFloat()) * emptyarea;
       } else {
    	       areaoffset = (0.5f + 0.35f * random.nextFloat()) * (200);
       }
       
       // The row starts 20–60% of the way into the width left after the row and its drift.
       float startoffset = 0.2f + 0.4f * random.nextFloat();
       startoffset       = startoffset * (boundw - totalwidth - areaoffset);
       
       // In half the volleys the row starts from the right edge and runs left, with the drift
       // reversed to match.
       if (random.nextFloat() < 0.5f) {
	           startoffset  = boundw - startoffset;
	           areaoffset   = -areaoffset;
	           range        = -range;
       }

       float fromx = boundx + startoffset;
       float tox   = boundx + areaoffset + startoffset;
       float offsety;
       float toy;
       // Reference time to the top of the box. Lower targets rise for less time, so they wait the
       // difference before launching.
       float time  = getShootTime(boundy + boundh);
       boolean top=false;
    	
	    if(random.nextFloat()>0.5f) {
	        top=true;
	    }               
       
       for (int i = 0; i < count; i++) {
           ShootRequest req = list.get(index + i);

           // The first band (high or low) is chosen at random, then the bands alternate.
           if (top) {
        	      offsety = 0.4f + 0.35f * random.nextFloat();
        	      toy=boundy + offsety * boundh;
	    	      req.delay = time - shootTo(req, fromx, gunY, tox, toy);
           } else {
        	      offsety = 0.6f + 0.35f * random.nextFloat();
        	      toy     = boundy + offsety * boundh;
	    	      req.delay = time - shootTo(req, fromx, gunY, tox, toy);
           }

           top = !top;

	       tox   += range;
	       fromx += range;
       }
       return;
    }

    /**
     * Targets lie in a row like shootUneven, but each fruit launches from beside its own target:
     * alternately offset1 to the left and offset2 to the right (sides swap when the row is
     * mirrored). Neighbouring arcs therefore cross.
     */
    public void shootUnevenCrossSides(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh) {
        if (count < 1)
            return;
 	
       float range                  = getHorizontalRange(count);
       float totalwidth             = (count-1)* range + 60;
       float emptyarea              = boundw - totalwidth;
       float areaoffset;
       
       if (emptyarea < 150) {
	           areaoffset = (0.5f + 0.35f * random.nextFloat()) * emptyarea;
       } else {
	           areaoffset = (0.5f + 0.35f * random.nextFloat()) * (200);
       }
       
       float startoffset = 0.2f + 0.4f * random.nextFloat();
       startoffset       = startoffset * (boundw - totalwidth - areaoffset);
       
       if (random.nextFloat() < 0.5f) {
	           startoffset  = boundw - startoffset;
	           areaoffset   = -areaoffset;
	           range        = -range;
       }

       // Targets start after the drift. fromx is not used again; each launch point is worked out
       // from tox.
       float fromx = boundx + areaoffset + startoffset;
       float tox   = fromx;
       // offset1 is 80–120% of the drift and offset2 is 70–130%, so the crossing angles differ a
       // little from one side to the other.
       float offset1 = (0.8f + 0.4f * random.nextFloat()) * areaoffset;
       float offset2 = (0.7f + 0.6f * random.nextFloat()) * areaoffset;
       float offsety;
       float toy;
       float time  = getShootTime(boundy + boundh);
       boolean top        = (random.nextFloat() > 0.5f)?true:false;                 

       for (int i = 0; i < count; i++) {
           ShootRequest req = list.get(index + i);
           
           // Heights for the first band are 45–70% of boundh, and 45–95% for the other.
           if (top) {
        	     offsety           = 0.45f + 0.25f * random.nextFloat();
	    	     toy               = boundy + offsety * boundh;
	    	     req.delay = time - shootTo(req,tox-offset1, gunY, tox, toy);
           } else {
        	     offsety           = 0.45f + 0.5f * random.nextFloat();
	    	     toy               = boundy + offsety * boundh;
	    	     req.delay = time - shootTo(req, tox+offset2, gunY, tox, toy);
           }
           	
           top = !top;

	       tox   += range;
       }
       return;
    }
    
    /**
     * Spacing between neighbouring fruit, based on count and GameSettings.screenWidth. Example
     * with width 800: count 5 gives 740/4=185 scaled by 0.8–1, so 148–185. Count 3 or 4 gives
     * 237.6 scaled by 0.6–1. Count 2 or less gives 90–190.
     */
    private float getHorizontalRange(int count) {
         // For more than 4 fruit the spacing spreads width-60 over count-1 gaps, so the row nearly
         // fills the screen.
         if (count > 4) {
	           return ((float)(GameSettings.screenWidth - 60) / (count - 1)) * (1.0f - 0.2f * random.nextFloat());
         } else if (count > 2) {
	           return (GameSettings.screenWidth - 80) * 0.33f * (1.0f - 0.4f * random.nextFloat());
        	      
         } else {
	           return (90 + 100 * random.nextFloat());
         }                
    }
    
    /**
     * Puts fruit on a sloped line: x steps by range and peak height steps evenly from offsety1 to
     * offsety2. Every later fruit is delayed so that it peaks when the first one does.
     */
    public void shootLine(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh) {
        if (count < 1)
            return;
 	
       float range                  = getHorizontalRange(count);
       float totalwidth             = (count-1)* range + 40;
       float emptyarea              = boundw - totalwidth;
       float areaoffset;
       
       if (emptyarea < 150) {
	           areaoffset = (0.5f + 0.35f * random.nextFloat()) * emptyarea;
       } else {
	           areaoffset = (0.5f + 0.35f * random.nextFloat()) * (200);
       }
       
       float startoffset = 0.2f + 0.4f * random.nextFloat();
       startoffset       = startoffset * (boundw - totalwidth - areaoffset);
       float offsety1;
       float offsety2;
       // Longer lines (more than 4 fruit) use a higher, narrower height band.
       if (count > 4) {
    	   offsety1  = (0.4f + 0.3f * random.nextFloat()) * boundh;
    	   offsety2  = (0.6f + 0.3f * random.nextFloat()) * boundh;
       } else {
    	   offsety1  = (0.3f + 0.4f * random.nextFloat()) * boundh;
    	   offsety2  = (0.5f + 0.35f * random.nextFloat()) * boundh;
       }
       
       // Mirroring swaps the end heights as well as the direction. The left end keeps offsety1 and
       // the right end offsety2, whichever way the row runs.
       if (random.nextFloat() < 0.5f) {
    	   startoffset  = boundw - startoffset;
    	   
    	   areaoffset   = -areaoffset;
    	   range        = -range;
    	   
    	   final float temp=offsety1;
    	   offsety1=offsety2;
    	   offsety2=temp;
       }

       // The divisor is count-1 so the last fruit lands exactly on offsety2. A single fruit
       // divides by 1 to avoid dividing by zero.
       float yrange= (offsety2-offsety1)/((count > 1)?(count-1):1);
       
       float fromx = boundx + startoffset;
       float tox   = boundx + startoffset + areaoffset;
       float offsety=boundy+offsety1;
       
       // The first fruit's rise time is the reference, and its own delay is not changed here. A
       // later fruit that rises for longer gets a negative delay and fires on the next update.
       float time  = shootTo(list.get(index), fromx, gunY, tox, offsety);

       for (int i = 1; i < count; i++) {

	       tox   		+=range;
	       offsety		+=yrange;
	       fromx 		+=range;
           ShootRequest req = list.get(index + i);
    	   req.delay = time - shootTo(req, fromx, gunY, tox, offsety);
       }
       return;
    }

    /**
     * Fruit launch one after another at targets that step along x and bounce between 80 and
     * boundw-80. Each fruit starts a fixed distance to the right of its target, and launches are
     * spaced evenly by delay.
     */
    public void shootCascade(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh, float delay) {

	float range;
	float narrow;
	    
        // Target spacing shrinks as count grows: 70–120 for more than 4, 80–150 for 3–4, and
        // 90–190 otherwise.
        if (count > 4) {
                range = 70 + random.nextFloat()*50;
        } else {
        	    if (count > 2) {
        	     range = 80 +random.nextFloat()* 70;
        	    } else {
        	     range = 90 + random.nextFloat() * 100;    	    	
        	    }
        }                
        
        float mainbody; 
        boolean spread = (random.nextFloat()<0.5f);
        if (spread) {
            range =-range;
        }

        float areaoffset = (0.5f + 0.35f * random.nextFloat()) * (200);

        
        // narrow is always the positive spacing, so the launch point sits to the right of the
        // target even when the walk goes left.
        if (spread) {
            narrow=-range;
        } else {
            narrow=range;
        }
        
        mainbody         = boundw-80;
        float startx     = 80;
        // Maps a [0,1.5) draw into [0,1): values above 1.25 drop by 0.5, values in 0.25–1.25
        // become 0.5r+0.125, and smaller ones stay as they are. startx then falls between 80 and
        // mainbody.
        float startRatio    = random.nextFloat()*3/2;
        if(startRatio>1.25f) {
        	startRatio-=0.5f;
        } else if(startRatio>0.25f) {
        	startRatio=0.5f*startRatio+0.125f;
        }
        	
        startx +=(mainbody-80)*startRatio;
    
       float nextDelay=0;
        
       for (int i = 0; i < count; i++) {

           ShootRequest req = list.get(index + i);
           
           shootTo(req, boundx+startx+narrow, gunY, 
        		 boundx+startx, boundy+(0.7f+random.nextFloat()*0.25f) * boundh);
           
           // 超出边界时反弹
           startx +=range;
           // Reflects an overshoot back inside and turns the walk around. Example: mainbody 600,
           // startx 560, step 90 gives 650, which reflects to 550 with the step becoming -90.
           if(startx<80) {
        	   startx=80*2-startx;
        	   range=-range;
           } else if(startx>mainbody) {
        	   startx=mainbody*2-startx;
        	   range=-range;
           }

           req.delay       = nextDelay;
           nextDelay+=delay;
        
       }
    }

    /**
     * Every fruit flies the same arc, launched delay apart. The arc depends on where the random
     * target (10–90% of boundw) falls.
     */
    public void shootFollowing(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh, float delay) {


        float range = 0.1f+random.nextFloat()*0.8f;
        float fromx;
        float fromy = gunY;
        float tox   = boundx + range*boundw;
        float toy;
        float offsetx;
        
        // For a target in the left 30%, the launch point is 55–65% of the width to its left 70% of
        // the time, otherwise 30–50% to its right.
        if(range<0.3f) {
       	    if(random.nextFloat()>0.3f)
                offsetx=-(0.55f+random.nextFloat()*0.1f);
       	    else
       	        offsetx=0.3f+random.nextFloat()*0.2f;
       	    
       	    fromx = boundx+(range+offsetx)*boundw;
       	    toy   = boundy + (0.7f+random.nextFloat()*0.25f)*boundh;
        } else if (range<0.7f){
       	    // For a middle target, the launch point is just past a random screen edge and 0–15% of
       	    // boundh below the box bottom.
       	    fromx =(random.nextFloat()<0.5f?-1:1) * (GameConstant.screenWidth/2+60);
       	    fromy = boundy+(-random.nextFloat()*0.15f)*boundh;
       	    toy  = boundy + (0.65f+random.nextFloat()*0.3f) * boundh;
        } else {
            if(random.nextFloat()>0.3f)
                 offsetx=(0.55f+random.nextFloat()*0.1f);
            else
        	        offsetx=-(0.3f+random.nextFloat()*0.2f);
        	    
            fromx = boundx+(range+offsetx)*boundw;
            toy   = boundy + (0.7f+random.nextFloat()*0.25f)*boundh;
        }

        // Needs count ≥1. The leader gets delay 0, and followers copy its arc exactly and launch
        // at delay, 2·delay, and so on.
        ShootRequest req = list.get(index);
        shootTo(req, fromx, fromy, tox, toy);
        req.delay = 0.0F;

        float d = delay;

        for (int k = 1; k < count; k++) {
           ShootRequest reqFollowing = list.get(index + k);
           shootTo(req, reqFollowing, 0);            
            reqFollowing.delay = d;
            d += delay;
        }
    }
    
    /**
     * Two arcs leave from opposite sides and cross. req1 moves from fromrange to torange, and req2
     * covers the same width in the other direction. Further fruit alternate between copying req1's
     * arc (even k) and req2's arc (odd k).
     */
    public void shootSeparate(ListBuffer<ShootRequest> list, int index, int count, 
    		float boundx, float boundy, float boundw, float boundh, float delay) {
    	
    	// 少于2个元素时按照跟随策略进行投射
    	if (count < 2) {
    		shootFollowing(list, index, count, boundx, boundy, boundw, boundh, delay);
 	    return;
        }
    	
        float torange=0.15f+random.nextFloat()*0.7f;
        // The launch point is 30–60% of the width either side of the target, so it can fall
        // outside the box and past the screen edge.
        float fromrange=torange+((random.nextFloat()<0.5f?-1:1) *(0.3f+random.nextFloat()*0.3f));
        float fromx = boundx+fromrange*boundw;
        float fromy = gunY;

        float tox   = boundx+torange*boundw;
        float toy   = boundy+(0.65f+random.nextFloat()*0.15f)*boundh;
       
    	ShootRequest req1 = list.get(index);
    	ShootRequest req2 = list.get(index+1);
        
    	// The test on |fromx| treats x as centred on the screen, the same as the side-gun
    	// positions.
    	if(Math.abs(fromx)<GameConstant.screenWidth/2+60) {

            shootTo(req1, fromx, fromy, tox, toy);
            
        } else {

        	
            shootTo(req1, fromx, fromy, tox, toy);

            // adjust speed
            
            float rangex=Math.abs(fromx)-GameConstant.screenWidth/2-60;
            // Moves a launch point beyond the edge forward along its own arc to the edge, at
            // ±(half width + 60). It uses the time needed to cover the outside distance at
            // |speedx| (at least 1), v = v0 + a·t, and a rise of the mean speed times t.
            float speedx=Math.abs(req1.speedx);
            if(speedx<1) speedx=1;
            
            float marginTime  = rangex/speedx;            
            float speedy  = req1.speedy+req1.acclerate*marginTime;            
            float offsety = 0.5f*(req1.speedy+speedy)*marginTime;
            
            req1.speedy = speedy;
            req1.posx   = fromx<0?-GameConstant.screenWidth/2-60:GameConstant.screenWidth/2+60;
            req1.posy  += offsety;
            req1.acclerate = acclerate;
                    
        }
        
        // offsetrange is the fraction of the width req1 travels. req2 starts 0.2 or more of the
        // width from its target on the side away from req1.
        float offsetrange=Math.abs(torange-fromrange);
        
        // If req1 moves right, req2 launches from between offsetrange+0.2 and 1 of the width and
        // moves left by the same amount.
        if(fromrange<torange) {
        	  fromrange=offsetrange+0.2f+random.nextFloat()*(1-offsetrange-0.2f);        	  
        	  shootTo(req2, boundx+fromrange*boundw, gunY, 
        			        boundx+(fromrange-offsetrange)*boundw, boundy+(0.7f+random.nextFloat()*0.2f)*boundh);
        	
        } else {
      	    // Otherwise req2 launches from between -0.2 and 0.8-offsetrange of the width and moves
      	    // right.
      	    fromrange=random.nextFloat()*(1-offsetrange-0.2f)-0.2f;        	    
      	    shootTo(req2, boundx+fromrange*boundw, gunY, 
    			        boundx+(fromrange+offsetrange)*boundw, boundy+(0.7f+random.nextFloat()*0.2f)*boundh);        	
        }

        float d = delay;
        ShootRequest reqFollowing;

        // Followers start at k=2 with delay, 2·delay, and so on. The delays of req1 and req2 are
        // not set here.
        for (int k = 2; k < count; k++) {
            reqFollowing = list.get(index + k);
            
            if((k&1)==0) {
                shootTo(req1, reqFollowing, 0);            
            } else {
                shootTo(req2, reqFollowing, 0);                        	
            }
            reqFollowing.delay = d;
            d += delay;
        }
    }
    
    /**
     * A launch point plus the x window at peak height it may serve. Gun selection reads only
     * rangeLeft and rangeRight.
     */
    protected class Gun {
        protected float rangeBottom = 0.0F;
        protected float rangeLeft = 0.0F;
        protected float rangeRight = 0.0F;
        protected float rangeTop = 0.0F;
        protected float muzzleX = 0.0F;
        protected float muzzleY = 0.0F;

        public Gun(float x, float y) {
            this.muzzleX = x;
            this.muzzleY = y;
        }
    }

    protected class Range {
        public float acclerate    = 0.0F;
        protected float rangeBottom = 0.0F;
        protected float rangeLeft   = 0.0F;
        protected float rangeRight  = 0.0F;
        protected float rangeTop    = 0.0F;
    }
}
