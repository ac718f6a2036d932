/*
 * Each new instance draws a fresh random int into r from its own Random.
 */
package app.net.bean;

import com.milavia.taohua.annotation.NetData;

import java.util.Random;

@NetData
public class RandomHolder {

    public int r;

    public RandomHolder() {
        r = new Random().nextInt();
    }
}
