/*
 * Extractor output lines known by name: the first 12 characters, with spaces and dots as
 * underscores.
 */
package zentalia.main.par2;

enum UnrarMessage
{

    Extracting_f,
    Extracting__,
    Encrypted_fi,
    Checksum_err,
    UNRAR_5_00_f,
    Rarset_creat,
    User_break,
    Program_abor,
    The_specifie;

}
