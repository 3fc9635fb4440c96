package zentalia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * A transferable that offers an object with the string flavor.
 *
 */
public final class StringTransferable implements Transferable {
	/**
	 * The transferable object
	 */
	private Object value;
	/**
	 * One shared array is returned to every caller, so changing it affects all instances.
	 */
	private static final DataFlavor[] flavors = new DataFlavor[1];
	static {
		flavors[0] = DataFlavor.stringFlavor;
	}
	/**
	 * The constructor of the class 
	 * @param obj The object
	 */
	public StringTransferable(Object obj){
		super();
		this.value = obj;
	}
	/**
	 * Gets the data flavor of the object (only the string flavor supported)
	 */
    @Override
    public final DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }
    
    /**
     * Return if the data flavor is supported. "true" is always returned.
     */
    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        // Any flavor is accepted. getTransferData returns the stored object as it is, which may
        // not be a String, and never throws for an unsupported flavor.
        return true;
    }
    /**
     * Returns the data of the transferable.
     */
    @Override
    public final Object getTransferData(DataFlavor flavor) {
        return value;
    }
}
