package zentalia.main.par2;

/**
 * Starts itself in the constructor, so creating it runs the post processor at once.
 */
public final class PostProcessorThread extends Thread {
    private PostProcessor owner;

    public PostProcessorThread(PostProcessor processor) {
        super(processor);
        this.owner = processor;
        this.setName("Par2 and RAR");
        this.start();
    }

    public final boolean isRunning() {
        return this.owner.running;
    }
}
