/*
 * Prints ids from the configured generator, from the (1,1) generator and from the daily-restarting
 * (1,1,true) path, plus the digit length of one extra id after each loop and the clock time at
 * start and end.
 */
package one.mgl.core.utils.id;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <b>function:</b> 测试
 */
public class Test {

    public static void main(String args[]){

        System.out.println(System.currentTimeMillis());

        ThreadPoolExecutor executor=new ThreadPoolExecutor(1,1,1111111111, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(1024), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r);
            }
        },new ThreadPoolExecutor.AbortPolicy());

        for(int i=0;i<1000;i++) {
            MGL_SnowflakeIdGenerator s1 = MGL_SnowflakeIdGeneratorInstance.getInstance();
            System.out.println("T:"+s1.nextId());

            if (i == 99)
                System.out.println(String.valueOf(s1.nextId()).length());

        }

        for(int i=0;i<10000;i++) {
            MGL_SnowflakeIdGenerator s = MGL_SnowflakeIdGeneratorInstance.getInstance(1,1);
            System.out.println(s.nextId());

            if(i==9999)
                System.out.println(String.valueOf(s.nextId()).length());

        }

        // The first call here sees day at -1, so it removes the "1_1" generator used by the loop
        // above and builds a new one starting at the current time; later calls on the same day
        // reuse it.
        for(int i=0;i<1000000;i++) {
            MGL_SnowflakeIdGenerator s = MGL_SnowflakeIdGeneratorInstance.getInstance(1,1,true);
            System.out.println(s.nextId(true));

            if(i==999999)
                System.out.println(String.valueOf(s.nextId(true)).length());

        }

        System.out.println("-------------"+System.currentTimeMillis());
    }

}
