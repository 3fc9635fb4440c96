package zentalia.main;

import java.io.File;

/**
 * Operating systems the program knows, each with the par2 and unrar programs it runs there. On
 * Windows they come from the 3rdParty folder beside the jar; elsewhere the programs found on the
 * PATH are used, and the 3rdParty folder is the fallback.
 */
public enum Platform
{
    Mac("par2", "unrar"),
    Windows("par2.exe", "UnRAR.exe"),
    Linux("par2", "unrar"),
    Unknown("par2", "unrar");

    private final String par2Program;
    private final String unrarProgram;

    Platform(String par2Program, String unrarProgram)
    {
        this.par2Program = par2Program;
        this.unrarProgram = unrarProgram;
    }

    /**
     * Path of the par2 program.
     */
    public String getPar2Path()
    {
        return locate(par2Program);
    }

    /**
     * Path of the par2 program, which Par2Runner runs.
     */
    public String getDirectory()
    {
        return getPar2Path();
    }

    /**
     * Path of the unrar program, which RarExtractor and Pipeline run.
     */
    public String getName()
    {
        return locate(unrarProgram);
    }

    private String locate(String program)
    {
        if (this != Windows)
        {
            String path = System.getenv("PATH");
            if (path != null)
            {
                for (String dir : path.split(File.pathSeparator))
                {
                    if (dir.isEmpty())
                    {
                        continue;
                    }
                    File candidate = new File(dir, program);
                    if (candidate.isFile() && candidate.canExecute())
                    {
                        return candidate.getAbsolutePath();
                    }
                }
            }
        }
        return AppConfig.THIRD_PARTY_DIR + program;
    }
}
