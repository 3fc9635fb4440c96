public class NativeCallBack
{
  /**
   * Body lives in native code; calling it without a loaded library throws UnsatisfiedLinkError.
   */
  public native int computeAnswer();

  public static void main(String[] args)
  {
    NativeCallBack cb = new NativeCallBack();
    int ant = cb.computeAnswer();
    System.out.println("The answer is " + ant);
  }
}
