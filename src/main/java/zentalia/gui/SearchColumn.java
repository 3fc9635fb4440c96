/*
 * Lower-case names for the fields of a search result, such as size and poster.
 */
package zentalia.gui;

enum SearchColumn {

	category,
	size,
	guid,
	files,
	poster,
	grabs,
	comments,
	password,
	usenetdate,
	group
}
