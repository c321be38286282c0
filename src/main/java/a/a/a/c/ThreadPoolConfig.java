package a.a.a.c;

public class ThreadPoolConfig {
    public final int corePoolSize;
    public final int maxPoolSize;

    public ThreadPoolConfig(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }
}
