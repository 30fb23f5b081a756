/*
 * Caches one MGL_SnowflakeIdGenerator per worker and data-center pair in a static map keyed as
 * "worker_dataCenter", so calls with the same pair share a generator. All four getInstance
 * overloads are static synchronized and share that map, so lookups and inserts do not interleave.
 * The first entry for a key fixes its start time, and later calls with that key get the cached
 * generator whatever start time they pass. Only the newStartTime path replaces a generator, once
 * the day of year changes.
 */
package one.mgl.core.utils.id;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import one.mgl.core.utils.MGL_PropUtils;

/**
 *  <b>function:</b> snowflakeId 获取
 */
public class MGL_SnowflakeIdGeneratorInstance {

    private static final Map<String,MGL_SnowflakeIdGenerator> instance=new HashMap<String,MGL_SnowflakeIdGenerator>(0);
    private static int day=-1;

    public static synchronized MGL_SnowflakeIdGenerator getInstance(long workerId,long dataCenterId,boolean newStartTime){

        if(!newStartTime)
            return getInstance(workerId,dataCenterId);

        String key=new StringBuilder(workerId+"").append("_").append(dataCenterId).toString();

        int curDay=Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // The configured start time is used unless the day has changed; Long.parseLong throws if
        // the setting is absent or not numeric.
        Long sTime= Long.parseLong(startTime);

        // day starts at -1, so the first call always rebuilds; e.g. a call on day 42 after day 41
        // drops the cached "1_1" entry and recreates it from the current millis.
        if(day==-1 || day!=curDay) {
            day = curDay;

            sTime=System.currentTimeMillis();

            //每天以当前时间作为起始时间重建生成器
            instance.remove(key);

            System.out.println(day+"------------------------------------");
        }

        if(!instance.containsKey(key)){
            instance.put(key,new MGL_SnowflakeIdGenerator(workerId,dataCenterId,sTime));
        }

        return instance.get(key);

    }

    public static synchronized MGL_SnowflakeIdGenerator getInstance(long workerId,long dataCenterId,long startTime){

        String key=new StringBuilder(workerId+"").append("_").append(dataCenterId).toString();

        if(!instance.containsKey(key)){
            instance.put(key,new MGL_SnowflakeIdGenerator(workerId,dataCenterId,startTime));
        }

        return instance.get(key);

    }

    public static synchronized MGL_SnowflakeIdGenerator getInstance(long workerId,long dataCenterId){

        String key=new StringBuilder(workerId+"").append("_").append(dataCenterId).toString();

        if(!instance.containsKey(key)){
            instance.put(key,new MGL_SnowflakeIdGenerator(workerId,dataCenterId));
        }

        return instance.get(key);

    }

    /**
     * Read once when the class loads; getInstance() below parses them as longs on its first call
     * for that key.
     */
    private static String worker = MGL_PropUtils.getVal("mgl.id.worker","g-conf");
    private static String dataCenterId = MGL_PropUtils.getVal("mgl.id.data-center","g-conf");
    private static String startTime = MGL_PropUtils.getVal("mgl.id.start-time","g-conf");

    public static synchronized MGL_SnowflakeIdGenerator getInstance(){

        String key=new StringBuilder(worker).append("_").append(dataCenterId).toString();

        if(!instance.containsKey(key)){
            instance.put(key,new MGL_SnowflakeIdGenerator(Long.parseLong(worker),Long.parseLong(dataCenterId),Long.parseLong(startTime)));
        }

        return instance.get(key);

    }

}
