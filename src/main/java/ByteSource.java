/*Вход распаковщика: сжатые байты и чтение по битам*/

final class ByteSource
{
	private byte[] data;
	private int pos;
	private int end;

	// биты, прочитанные из байтов, но ещё не взятые
	private int bitBuffer = 0;
	private int bitCount = 0;


	ByteSource(byte[] data, int off, int len)
	{
		this.data = data;
		this.pos = off;
		this.end = off + len;
	}


	// n битов, младший первым
	final int readBits(int n)
	{
		while(bitCount < n)
		{
			if(pos == end)
			{
				throw new IllegalStateException("Конец данных");
			}
			bitBuffer |= (data[pos++] & 0xFF) << bitCount;
			bitCount += 8;
		}
		int value = bitBuffer & ((1 << n) - 1);
		bitBuffer >>>= n;
		bitCount -= n;
		return value;
	}


	// Остаток битов всегда меньше байта, так что переход к границе байта их сбрасывает.
	final void alignToByte()
	{
		bitBuffer = 0;
		bitCount = 0;
	}


	// количество целых байтов
	final int available()
	{
		return end - pos;
	}


	final int read(byte[] b, int off, int len)
	{
		len = Math.min(len, end - pos);
		System.arraycopy(data, pos, b, off, len);
		pos += len;
		return len;
	}

}
