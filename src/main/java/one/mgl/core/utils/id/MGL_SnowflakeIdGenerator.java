/*
 * Hands out rising long ids built from the clock, a sequence number and the configured data-centre
 * and worker ids. Both nextId methods are synchronized on the instance, so sequence and
 * lastTimestamp are shared state that is advanced under one lock.
 */
package one.mgl.core.utils.id;

/**
 * <b>function:</b> snowflakeId 生成器
 * <p>
 * An id holds 41 bits of milliseconds since the start time, 5 bits of data centre, 5 bits of
 * worker and 12 bits of sequence. The short form leaves the data-centre and worker bits out.
 */
public class MGL_SnowflakeIdGenerator {

    /** 2020-01-01T00:00Z */
    private static final long DEFAULT_START_TIME = 1577836800000L;

    private static final long MAX_ID = 31L;

    private static final long SEQUENCE_BITS = 12L;

    /**
     * The mask is 4095, so the sequence wraps to zero after 4096 ids in one millisecond.
     */
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

    private final long workerId;

    private final long dataCenterId;

    private final long startTime;

    private long sequence = 0L;

    private long lastTimestamp = -1L;

    public MGL_SnowflakeIdGenerator(long workerId, long dataCenterId) {
        this(workerId, dataCenterId, DEFAULT_START_TIME);
    }

    public MGL_SnowflakeIdGenerator(long workerId, long dataCenterId, long startTime) {
        // Each id must fit in 5 bits: 0 to 31.
        if (workerId < 0 || workerId > MAX_ID || dataCenterId < 0 || dataCenterId > MAX_ID) {
            throw new IllegalArgumentException("workerId and dataCenterId must be between 0 and " + MAX_ID);
        }
        this.workerId = workerId;
        this.dataCenterId = dataCenterId;
        this.startTime = startTime;
    }

    public synchronized long nextId() {
        return nextId(false);
    }

    public synchronized long nextId(boolean shortId) {
        long timestamp = System.currentTimeMillis();
        // Refuses to issue ids while the clock is behind the last one used, since those ids could
        // repeat.
        if (timestamp < lastTimestamp) {
            throw new IllegalStateException("Clock moved backwards by " + (lastTimestamp - timestamp) + " ms");
        }
        if (timestamp == lastTimestamp) {
            // In the same millisecond the sequence goes up by one, and the mask turns 4095 + 1
            // into 0.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // 序列用尽，等待下一毫秒
            while (sequence == 0 && timestamp <= lastTimestamp) {
                timestamp = System.currentTimeMillis();
            }
        } else {
            // A new millisecond restarts the sequence at zero.
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        long time = timestamp - startTime;
        if (shortId) {
            return (time << SEQUENCE_BITS) | sequence;
        }
        // Example: time 1000, data centre 1, worker 2 and sequence 3 give 4194304000 + 131072 +
        // 8192 + 3 = 4194443267.
        return (time << 22) | (dataCenterId << 17) | (workerId << SEQUENCE_BITS) | sequence;
    }
}
