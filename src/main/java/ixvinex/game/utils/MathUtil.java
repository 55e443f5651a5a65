/*
 * Float and double helpers for signed roots and squares, vector headings, and angle differences
 * wrapped into one turn, in radians or degrees.
 */
package ixvinex.game.utils;

public class MathUtil{
	public static final float PI=3.1415927f;

	/**
	 * Keeps the sign of the input: sqrt(-9) is -3 instead of NaN.
	 */
	public static float sqrt(float num){
        int sign=num<0?-1:1;
		return sign * (float)Math.sqrt(num*sign);
	}
	/**
	 * Multiplies |n| by n, so squr(-3) is -9 and the sign survives.
	 */
	public static float squr(float n){
		return (n*(n<0?-1:1)) * n;
	}
	public static double getRotateDegreeP(double distance, float px, float py) {
		return getRotateDegree(px/distance,py<0?-1:1);
	}
    public static final double TWO_PI = Math.PI*2;
    public static final double HALF_PI = Math.PI/2;

	/**
	 * acos gives 0..π, which is negated for negative y, shifted by -π/2, and wrapped up by 2π when
	 * below -π: px=1, py=0 gives -π/2.
	 */
	public static double getRotateDegree(double cos, int signy) {
		double result = Math.acos(cos);
		if(signy<0)result=-result;
		result-=HALF_PI;
		if(result < -Math.PI)result +=TWO_PI;
		return result;
	}
	public static double getRotateDegreeP(float px,float py){
        double dis = Math.sqrt(Math.pow(px,2) + Math.pow(py,2));
        if(dis<0.00001){
            return 0;
        }
        return getRotateDegreeP(dis,px,py);
    }
    /**
     * Wraps y-x once into (-π, π]: x=3, y=-3 gives -6+2π, about 0.283.
     */
    public static float getIntersecAngleR(float x,float y){
		float n = y-x;
		if(n > Math.PI){
			return (float) (n-TWO_PI);
		}
		else if(n<=-Math.PI){
			return (float) (n+TWO_PI);
		}
		else {
			return n;
		}
	}
    public static double getIntersecAngleRd(double x,double y){
		double n = y-x;
		if(n > Math.PI){
			return n-TWO_PI;
		}
		else if(n<=-Math.PI){
			return n+TWO_PI;
		}
		else {
			return n;
		}
	}
	/**
	 * get intersection (-180,180] from x to y
	 */
	public static float getIntersecAngle(float x,float y){
		float n = y-x;
		if(n > 180){
			return n-360;
		}
		else if(n<=-180){
			return n+360;
		}
		else {
			return n;
		}
	}

	public static float getDegreeX(float px,float py,float tx,float ty) {
		float dy = (ty - py);
		float dx = (tx - px);
		float dis = (float) Math.sqrt(dx * dx + dy * dy);
		if(dis<0.01){
			return 0;
		}
		// asin covers only -π/2..π/2, so the angle is mirrored when dx<0: dx=-1, dy=1 gives π/4,
		// then 3π/4.
		float result = (float) Math.asin(dy / dis);

		if(dx<0){
			if(result>0)
				result=PI-result;
			else result=-PI-result;
		}
		return result;
	}
	/**
	 * dis must be the true distance between the points; otherwise the asin argument can leave
	 * [-1,1] and give NaN.
	 */
	public static float getDegreeX(float dis,float px,float py,float tx,float ty) {
		if(dis<0.01){
			return 0;
		}
		float result = (float) Math.asin((ty - py) / dis);

		if((tx-px)<0){
			if(result>0)
				result=PI-result;
			else result=-PI-result;
		}
		return result;
	}

}
