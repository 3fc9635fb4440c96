/*
 * NNTP reply codes as constants, each named c plus its three digits.
 */
package zentalia.main;

public enum NntpResponseCode {
	c100,
	c200,
	c201,
	c205,
	c220,
	c221,
	c222,
	c223,
	c240,
	c281,
	c284,
	c340,
	c381,
	c400,
	c411,
	c412,
	c423,
	c430,
	c440,
	c441,
	c480,
	c481,
	c482,
	c500,
	c501,
	c502,
	c503
}
