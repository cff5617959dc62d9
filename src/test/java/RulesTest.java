import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/*The rules the jobs rest on: the inflater's blocks, the window's wrap-around, the splitter.*/
public class RulesTest
{
	// raw Deflate at a level and strategy, checked to start with the block type wanted
	static byte[] deflate(byte[] data, int level, int strategy, int blockType) throws Exception
	{
		Deflater deflater = new Deflater(level, true);
		deflater.setStrategy(strategy);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream stream = new DeflaterOutputStream(out, deflater);
		stream.write(data);
		stream.close();
		assertEquals(blockType, (out.toByteArray()[0] >> 1) & 3);
		return out.toByteArray();
	}

	static void assertInflates(byte[] data, byte[] compressed) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipInflater.inflate(new ByteSource(compressed, 0, compressed.length), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void inflatesStoredFixedAndDynamicBlocks() throws Exception
	{
		// stored blocks longer than the window
		byte[] random = new byte[70000];
		new Random(1).nextBytes(random);
		assertInflates(random, deflate(random, 0, Deflater.DEFAULT_STRATEGY, 0));

		byte[] small = "abcabcabcabc-Hello".getBytes("UTF-8");
		assertInflates(small, deflate(small, 9, Deflater.DEFAULT_STRATEGY, 1));

		// long repeats far back, over several windows
		StringBuilder text = new StringBuilder();
		Random words = new Random(2);
		while(text.length() < 100000)
		{
			text.append(words.nextInt(3) == 0 ? "Hello World " : "x" + words.nextInt(500) + " ");
		}
		byte[] data = text.toString().getBytes("UTF-8");
		assertInflates(data, deflate(data, 9, Deflater.DEFAULT_STRATEGY, 2));
		assertInflates(data, deflate(data, 9, Deflater.HUFFMAN_ONLY, 2));
	}

	@Test
	public void windowWrapsAroundItsEnd()
	{
		SlidingWindow window = new SlidingWindow();
		byte[] out = new byte[0x8000];
		for(int i = 0; i < 0x7FF0; i++)
		{
			window.writeByte(i);
		}
		assertEquals(0x7FF0, window.drainTo(out, 0, out.length));

		// a match whose source and copy both cross the end, then a drain across it
		for(int i = 0; i < 10; i++)
		{
			window.writeByte(100 + i);
		}
		window.copyMatch(30, 10);
		assertEquals(0x8000 - 40, window.freeSpace());
		assertEquals(40, window.drainTo(out, 0, 100));
		for(int i = 0; i < 40; i++)
		{
			assertEquals(100 + i % 10, out[i]);
		}

	}

	@Test
	public void splitterKeepsEmptyPartsAndIgnoresEmptySeparator()
	{
		assertArrayEquals(new String[] {"a", "b"}, StringSplitter.split("a|b", "|"));
		assertArrayEquals(new String[] {"", "a", "", ""}, StringSplitter.split("|a||", "|"));
		assertArrayEquals(new String[] {""}, StringSplitter.split("", "|"));
		assertArrayEquals(new String[] {"x", "y"}, StringSplitter.split("x::y", "::"));
		assertArrayEquals(new String[] {"abc"}, StringSplitter.split("abc", ""));
	}
}
