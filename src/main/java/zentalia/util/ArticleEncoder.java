package zentalia.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

import zentalia.gui.TableRowNode;

/**
 * yEnc encoder for one part of a file, the counterpart of XmlVariable.decodeYEnc.
 */
public final class ArticleEncoder
{
	private ArticleEncoder()
	{
	}

	/**
	 * Writes the body of one article: an empty line that ends the header block, then the lines
	 * "=ybegin part= total= line= size= name=", "=ypart begin= end=", the yEnc data of the bytes
	 * from start (inclusive) to end (exclusive) of the file, and "=yend size= part= pcrc32=". A
	 * part that covers the whole file also gets crc32=. The =yend line has no line break: the
	 * caller ends the article with "\r\n.".
	 *
	 * @param out receives the article body
	 * @param in the file, read from its beginning
	 * @param name the file name
	 * @param start first byte of the part, from 0
	 * @param end byte after the last one of the part
	 * @param part number of the part, from 1
	 * @param total number of parts of the file
	 * @param lineLen characters per encoded line
	 * @param node tree row of the file, updated when the part is encoded; may be null
	 */
	public static void encode(OutputStream out, InputStream in, String name, long start, long end, long part,
			long total, int lineLen, TableRowNode node) throws IOException
	{
		long fileSize;
		if (in instanceof FileInputStream)
		{
			fileSize = ((FileInputStream) in).getChannel().size();
		}
		else
		{
			fileSize = in.available();
		}
		if (lineLen <= 0)
		{
			lineLen = 128;
		}
		long partSize = end - start;

		writeLine(out, "");
		writeLine(out, "=ybegin part=" + part + " total=" + total + " line=" + lineLen + " size=" + fileSize + " name="
				+ name);
		writeLine(out, "=ypart begin=" + (start + 1) + " end=" + end);

		// move to the start of the part
		long toSkip = start;
		while (toSkip > 0)
		{
			long skipped = in.skip(toSkip);
			if (skipped <= 0)
			{
				if (in.read() < 0)
				{
					throw new IOException("yEnc: file ends before offset " + start);
				}
				skipped = 1;
			}
			toSkip -= skipped;
		}

		CRC32 crc = new CRC32();
		byte[] buffer = new byte[32768];
		byte[] line = new byte[2 * lineLen + 4];
		int column = 0;
		long remaining = partSize;
		while (remaining > 0)
		{
			int count = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
			if (count < 0)
			{
				throw new IOException("yEnc: file ends before offset " + end);
			}
			crc.update(buffer, 0, count);
			remaining -= count;
			for (int i = 0; i < count; i++)
			{
				int c = ((buffer[i] & 0xff) + 42) & 0xff;
				boolean escape;
				switch (c)
				{
					case 0:
					case '\n':
					case '\r':
					case '=':
						escape = true;
						break;
					case '\t':
					case ' ':
						// no blank at the start or the end of a line
						escape = (column == 0) || (column + 1 >= lineLen) || (remaining == 0 && i == count - 1);
						break;
					case '.':
						// no dot at the start of a line (NNTP would take it as the end)
						escape = (column == 0);
						break;
					default:
						escape = false;
				}
				if (escape)
				{
					line[column++] = '=';
					c = (c + 64) & 0xff;
				}
				line[column++] = (byte) c;
				if (column >= lineLen)
				{
					out.write(line, 0, column);
					out.write('\r');
					out.write('\n');
					column = 0;
				}
			}
		}
		if (column > 0)
		{
			out.write(line, 0, column);
			out.write('\r');
			out.write('\n');
		}

		String trailer = "=yend size=" + partSize + " part=" + part + " pcrc32=" + hex(crc.getValue());
		if (start == 0 && end == fileSize)
		{
			trailer += " crc32=" + hex(crc.getValue());
		}
		out.write(trailer.getBytes());

		if (node != null)
		{
			node.update();
		}
	}

	private static void writeLine(OutputStream out, String text) throws IOException
	{
		// like the article headers, in the platform charset
		out.write(text.getBytes());
		out.write('\r');
		out.write('\n');
	}

	private static String hex(long value)
	{
		String text = Long.toHexString(value);
		while (text.length() < 8)
		{
			text = "0" + text;
		}
		return text;
	}
}
