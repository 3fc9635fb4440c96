public class NativeCallBack
{
  static
  {
    System.loadLibrary("NativeCallBack");
  }

  /**
   * Body lives in native code (src/main/c/NativeCallBack.c, built into libNativeCallBack.so).
   */
  public native int computeAnswer();

  public static void main(String[] args)
  {
    NativeCallBack cb = new NativeCallBack();
    int ant = cb.computeAnswer();
    System.out.println("The answer is " + ant);
  }
}
