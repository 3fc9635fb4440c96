package zentalia.main.par2;

/**
 * The post processor's worker thread; PostProcessor starts it once it holds the reference, since
 * run() waits on that reference.
 */
public final class PostProcessorThread extends Thread {
    private PostProcessor owner;

    public PostProcessorThread(PostProcessor processor) {
        super(processor);
        this.owner = processor;
        this.setName("Par2 and RAR");
    }

    public final boolean isRunning() {
        return this.owner.running;
    }
}
