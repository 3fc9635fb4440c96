/*
 * Runs an external par2 tool to verify and repair one download's files, and reports progress to
 * listeners as PAR2_WORKING events. Construction gathers every par2 volume of the same set in the
 * file's directory. execute() chooses a native, Windows or Wine command, parses the tool's output
 * line by line, and maps the exit code to a ParResult. On success, the gathered volumes are
 * deleted.
 */
package zentalia.main.par2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zentalia.main.ArticleState;
import zentalia.main.DownloadJob;
import zentalia.main.FileLogger;
import zentalia.main.Platform;
import zentalia.main.Settings;

public final class Par2Runner extends ProcessRunner {
    private String parFilePath;
    private List matchedFiles = new ArrayList();
    private String baseName;
    /**
     * Progress-dot counter; it cycles from 1 to 20 and back to 0.
     */
    private int dotCount = 0;
    private String detail;
    private String percentText;
    /**
     * Changes from "Reading" to "Repair" once a verify or Ready line arrives. It appears in every
     * percent log line.
     */
    private String status = "Reading";
    /**
     * Last block count parsed from a "need more" line. It decides between NeedMore and Error on a
     * failed exit.
     */
    private int neededBlocks = 0;
    private DownloadJob logger;

    public Par2Runner(String parFilePath, String workingDir, DownloadJob logger) {
        this.parFilePath = parFilePath;
        this.logger = logger;
        // The volume list is built once, here, so volumes that appear later are not deleted on
        // success.
        this.collectVolumes();
    }

    private void collectVolumes() {
        File parFile = new File(this.parFilePath);
        File parDir = parFile.getParentFile();
        // Matches a suffix of ".par2" or ".volN+M.par2", optionally followed by ".digits". For
        // example, "/d/movie.vol03+04.par2" matches ".vol03+04.par2".
        Pattern p = Pattern.compile("((\\.vol[0-9]+\\+[0-9]+\\.par2)|(\\.par2))(\\.[0-9]+)?$");
        Matcher m;
        if ((m = p.matcher(this.parFilePath.toLowerCase())).find()) {
            String match;
            // Removes the matched suffix from the lowercased path. Continuing the example, this
            // gives the base name "/d/movie".
            this.baseName = this.parFilePath.toLowerCase().substring(0, this.parFilePath.length() - (match = m.group()).length());
        }

        Iterator it = Arrays.asList(parDir.listFiles()).iterator();

        // collect every par2 volume that shares the base name
        while (true) {
            File f;
            String name;
            Matcher m2;
            do {
                do {
                    do {
                        if (!it.hasNext()) {
                            return;
                        }

                        f = (File) it.next();
                    } while ((name = f.getAbsolutePath().toLowerCase()) == null);
                } while (!(m2 = p.matcher(name.toLowerCase())).find());
            } while (!name.equals(this.baseName + m2.group()));

            this.matchedFiles.add(f);
        }
    }

    public final ParResult execute() throws IOException {
        String[] cmd;
        String[] nativeCommand = new String[]{Settings.getPlatform().getPar2Path(), "r", this.parFilePath};
        String[] windowsCommand = new String[]{Platform.Windows.getPar2Path(), "r", this.parFilePath};
        // For Wine, the Windows tool path uses forward slashes, and the par file is passed as a
        // Windows-style path on Wine's Z: drive.
        String[] wineCommand = new String[]{Settings.getWinePath(), Platform.Windows.getPar2Path().replace('\\', '/'), "r", "Z:" + this.parFilePath.replace('/', '\\')};
        switch (Settings.getPlatform()) {
            case Windows:
                if (!new File(windowsCommand[0]).exists()) {
                    FileLogger.appendLine("Not found: " + windowsCommand[0], this.logger.getLogFile(), false);
                    return ParResult.NotFound;
                }

                cmd = windowsCommand;
                break;
            default:
                String winePath;
                // On a non-Windows platform, Wine is used only when a Wine path is configured;
                // otherwise the platform's own par2 binary is used. A missing executable returns
                // NotFound before anything starts.
                if ((winePath = Settings.getWinePath()) != null && !winePath.isEmpty()) {
                    if (!new File(wineCommand[1]).exists()) {
                        FileLogger.appendLine("Not found: " + wineCommand[1], this.logger.getLogFile(), false);
                        return ParResult.NotFound;
                    }

                    cmd = wineCommand;
                } else {
                    if (!new File(nativeCommand[0]).exists()) {
                        FileLogger.appendLine("Not found: " + nativeCommand[0], this.logger.getLogFile(), false);
                        return ParResult.NotFound;
                    }

                    cmd = nativeCommand;
                }
        }

        // Only standard output is read. Standard error is not consumed here.
        this.process = (new ProcessBuilder(cmd)).start();
        this.log("Par2: ");
        InputStream stream = this.process.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

        ParResult e1;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                ParOutputType outputType;
                try {
                    String type;
                    // The first token before a space or colon, with one leading whitespace
                    // character removed, is taken as an output type. Text that is not a constant
                    // name throws, and the fallback parsing below handles it.
                    outputType = ParOutputType.valueOf(type = line.split("[ :]")[0].replaceAll("^\\s", ""));
                } catch (Exception ex) {
                    // A percent line such as "  45%: Repairing" gives percentText "45%" and detail
                    // " Repairing". Without a colon part, only the percent is updated and detail
                    // keeps its previous value.
                    if (line.replaceAll("^\\s+", "").matches("^[0-9]+%.*$")) {
                        if (line.split(":").length == 2) {
                            this.percentText = line.split(":")[0].replaceAll("\\s", "");
                            this.detail = line.split(":")[1];
                            outputType = ParOutputType.Percent;
                        } else {
                            this.percentText = line.split(":")[0].replaceAll("\\s", "");
                            outputType = ParOutputType.Percent;
                        }
                    } else {
                        int i;
                        if (line.matches("Need [0-9]+ more slices.*")) {
                            i = line.indexOf(" more slices");

                            try {
                                // Characters 5 up to " more slices" hold the count, so "Need 12
                                // more slices" gives 12. For "You need 3 more recovery blocks…",
                                // the offset is 9, which gives 3.
                                this.neededBlocks = Integer.parseInt(line.substring(5, i));
                            } catch (Exception parseEx) {
                                this.neededBlocks = 0;
                            }
                        } else if (line.matches("You need [0-9]+ more recovery blocks to be able to repair.*")) {
                            i = line.indexOf(" more recovery blocks to be able to repair");

                            try {
                                this.neededBlocks = Integer.parseInt(line.substring(9, i));
                            } catch (Exception parseEx) {
                                this.neededBlocks = 0;
                            }
                        }

                        outputType = ParOutputType.Unknown;
                    }
                }

                switch (outputType) {
                    case Loaded:
                    case Loading:
                    case Processing:
                    case Repair:
                    case Scanning:
                    case Target:
                    case All:
                        this.log("Par2: " + line);
                        break;
                    case Percent:
                        this.log("Par2:  " + this.status + " " + this.detail + " - " + this.percentText);
                        break;
                    // Falls through into Unknown's break after setting the status, so these lines
                    // are not logged.
                    case verify:
                    case Ready:
                        this.status = "Repair";
                    case Unknown:
                        break;
                    default:
                        ++this.dotCount;
                        if (this.dotCount > 20) {
                            this.dotCount = 0;
                        }

                        String progress = "";

                        for (int i = 0; i < this.dotCount; ++i) {
                            progress = progress + ".";
                        }
                }
            }
        } catch (IOException ex) {
            e1 = ParResult.Interrupt;
            return e1;
        }

        int exitCode;
        try {
            // Waits for the tool only after its output has reached end of stream.
            exitCode = this.process.waitFor();
        } catch (InterruptedException ex) {
            e1 = ParResult.Interrupt;
            return e1;
        }

        this.log("Par2 Exit Code " + exitCode);
        Iterator _reader;
        File x;
        // Exit codes 0 and 16 both count as success. Only then are the gathered volume files
        // deleted.
        if (exitCode == 0 || exitCode == 16) {
            _reader = this.matchedFiles.iterator();

            while (_reader.hasNext()) {
                x = (File) _reader.next();
                x.delete();
            }

            return ParResult.Ok;
        } else if (exitCode == 143) {
            return ParResult.Interrupt;
        } else {
            // Any other code gives NeedMore if a block shortfall was parsed, and Error otherwise.
            return this.neededBlocks > 0 ? ParResult.NeedMore : ParResult.Error;
        }
    }

    private void log(String line) {
        super.fireEvent(line, ArticleState.PAR2_WORKING);
    }

    public final int getNeededBlocks() {
        return this.neededBlocks;
    }
}
