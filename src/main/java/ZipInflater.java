/*
 * Decodes a raw Deflate stream from a ByteSource into an OutputStream. inflate reads block headers
 * up to the last-block bit and sends each block to stored, fixed-code or dynamic-code handling.
 * All output passes through a SlidingWindow that keeps earlier bytes for back-references. The
 * window is drained to out through a 4096-byte buffer when space runs low and at the end.
 */
import java.io.IOException;
import java.io.OutputStream;

/*Распаковщик потока Deflate (RFC 1951) через скользящее окно*/

final class ZipInflater
{
	private static final int[] LENGTH_BASE = new int[29];
	private static final int[] LENGTH_EXTRA = new int[29];
	private static final int[] DISTANCE_BASE = new int[30];
	private static final int[] DISTANCE_EXTRA = new int[30];

	// порядок длин кодов в динамическом блоке
	private static final int[] CODE_ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

	private static final int[][] FIXED_LITERALS;
	private static final int[][] FIXED_DISTANCES;

	static
	{
		LENGTH_BASE[0] = 3;
		DISTANCE_BASE[0] = 1;
		for(int i = 0; i < 29; i++)
		{
			// Length codes 0–7 take no extra bits, then each group of four takes one more: index 8
			// takes 1 and index 27 takes 5. The last code takes none.
			LENGTH_EXTRA[i] = i < 8 || i == 28 ? 0 : (i - 4) / 4;
			if(i > 0)
			{
				// Each base follows the previous one by the range its extra bits cover; e.g.
				// base[8] = 10 + 1 = 11.
				LENGTH_BASE[i] = LENGTH_BASE[i - 1] + (1 << LENGTH_EXTRA[i - 1]);
			}
		}
		// последний код длины - ровно 258
		LENGTH_BASE[28] = 258;
		for(int i = 0; i < 30; i++)
		{
			DISTANCE_EXTRA[i] = i < 4 ? 0 : (i - 2) / 2;
			if(i > 0)
			{
				DISTANCE_BASE[i] = DISTANCE_BASE[i - 1] + (1 << DISTANCE_EXTRA[i - 1]);
			}
		}

		int[] lengths = new int[288];
		for(int i = 0; i < 288; i++)
		{
			// Fixed literal/length code lengths are 8, 9, 7 and 8 bits over the ranges 0–143,
			// 144–255, 256–279 and 280–287. The fixed distance table then reuses the first 30
			// slots as 5-bit lengths.
			lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
		}
		FIXED_LITERALS = table(lengths, 0, 288);
		for(int i = 0; i < 30; i++)
		{
			lengths[i] = 5;
		}
		FIXED_DISTANCES = table(lengths, 0, 30);
	}

	private ByteSource in;
	private OutputStream out;
	private SlidingWindow window = new SlidingWindow();
	private byte[] buffer = new byte[4096];


	private ZipInflater(ByteSource in, OutputStream out)
	{
		this.in = in;
		this.out = out;
	}


	// распаковка всего потока в out
	static void inflate(ByteSource in, OutputStream out) throws IOException
	{
		ZipInflater inflater = new ZipInflater(in, out);
		boolean last;
		do
		{
			last = in.readBits(1) == 1;
			int type = in.readBits(2);
			if(type == 0)
			{
				inflater.stored();
			}
			else if(type == 1)
			{
				inflater.codes(FIXED_LITERALS, FIXED_DISTANCES);
			}
			else if(type == 2)
			{
				inflater.dynamic();
			}
			else
			{
				throw new IOException("Неверный тип блока");
			}
		}
		while(!last);
		inflater.drain();
	}


	// вывод всех байтов окна
	private void drain() throws IOException
	{
		while(window.availableBytes() > 0)
		{
			out.write(buffer, 0, window.drainTo(buffer, 0, buffer.length));
		}
	}


	private void stored() throws IOException
	{
		in.alignToByte();
		int length = in.readBits(16);
		// дополнение длины не проверяется
		in.readBits(16);
		while(length > 0)
		{
			// Pending window bytes are written out before each fill. A fill that returns zero
			// means the source ran out before the block's length was copied.
			drain();
			int read = window.fillFrom(in, length);
			if(read == 0)
			{
				throw new IOException("Конец данных");
			}
			length -= read;
		}
	}


	private void codes(int[][] literals, int[][] distances) throws IOException
	{
		for(int symbol = decode(literals); symbol != 256; symbol = decode(literals))
		{
			if(symbol < 256)
			{
				window.writeByte(symbol);
			}
			else
			{
				// Symbols 257–285 become indexes 0–28. For example, 265 becomes 8, which is base
				// 11 plus one extra bit, giving length 11 or 12.
				symbol -= 257;
				int length = LENGTH_BASE[symbol] + in.readBits(LENGTH_EXTRA[symbol]);
				symbol = decode(distances);
				window.copyMatch(length, DISTANCE_BASE[symbol] + in.readBits(DISTANCE_EXTRA[symbol]));
			}
			// место для самого длинного повтора
			if(window.freeSpace() < 258)
			{
				drain();
			}
		}
	}


	private void dynamic() throws IOException
	{
		int literalCount = in.readBits(5) + 257;
		int distanceCount = in.readBits(5) + 1;
		int codeCount = in.readBits(4) + 4;

		int[] codeLengths = new int[19];
		for(int i = 0; i < codeCount; i++)
		{
			codeLengths[CODE_ORDER[i]] = in.readBits(3);
		}
		int[][] lengthCodes = table(codeLengths, 0, 19);

		int[] lengths = new int[literalCount + distanceCount];
		for(int i = 0; i < lengths.length;)
		{
			int symbol = decode(lengthCodes);
			if(symbol < 16)
			{
				lengths[i++] = symbol;
				continue;
			}
			// 16 повторяет предыдущую длину, 17 и 18 - нули
			int value = symbol == 16 ? lengths[i - 1] : 0;
			// Symbol 16 repeats the previous length 3–6 times, 17 writes 3–10 zeros and 18 writes
			// 11–138 zeros.
			int repeat = symbol == 16 ? 3 + in.readBits(2) : symbol == 17 ? 3 + in.readBits(3) : 11 + in.readBits(7);
			while(repeat-- > 0)
			{
				lengths[i++] = value;
			}
		}
		// Both code-length lists come from one run-length sequence that may cross the boundary, so
		// they are split here by offset.
		codes(table(lengths, 0, literalCount), table(lengths, literalCount, distanceCount));
	}


	/**
	 * Canonical Huffman code: the number of codes of each length and the symbols in code order.
	 */
	private static int[][] table(int[] lengths, int off, int n)
	{
		int[] count = new int[16];
		int[] symbols = new int[n];
		int[] next = new int[16];
		for(int i = 0; i < n; i++)
		{
			count[lengths[off + i]]++;
		}
		// next[L] becomes the first slot in symbols for codes of length L. count[0] counts unused
		// symbols and is left out.
		for(int length = 1; length < 15; length++)
		{
			next[length + 1] = next[length] + count[length];
		}
		for(int i = 0; i < n; i++)
		{
			if(lengths[off + i] != 0)
			{
				symbols[next[lengths[off + i]]++] = i;
			}
		}
		return new int[][] {count, symbols};
	}


	// чтение кода по одному биту
	private int decode(int[][] table) throws IOException
	{
		int code = 0;
		int first = 0;
		int index = 0;
		for(int length = 1; length < 16; length++)
		{
			code |= in.readBits(1);
			int count = table[0][length];
			// Codes of one length are consecutive from first, so code - first below count indexes
			// the symbol directly. Otherwise first moves past this length's codes and doubles for
			// the next bit.
			if(code - first < count)
			{
				return table[1][index + code - first];
			}
			index += count;
			first = (first + count) << 1;
			code <<= 1;
		}
		throw new IOException("Неверный код");
	}

}
