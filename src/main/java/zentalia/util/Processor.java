package zentalia.util;

import zentalia.main.WorkerThread;

/**
 * Aufgabe, die ein WorkerThread einmal auf seinem eigenen Thread ausführt.
 * Lang laufende Aufgaben laufen, solange worker.isRunning() gilt.
 */
public interface Processor
{
    /**
     * Hauptinhalt der Run-Methode des WorkerThreads.
     *
     * @param worker  der ausführende Thread
     */
    void process(WorkerThread worker);
}
