/**
 * Prints a fixed answer line to standard output when run.
 */
public class Application
{
  public static void main(String[] args)
  {
    System.out.println("The answer is 42");
  }
}
