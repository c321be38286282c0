package a.a.a.c;

public class f {
    public final int corePoolSize;
    public final int maxPoolSize;

    public f(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }
}
