/*SlidingWindow - класс, поддерживающий кольцевую последовательность байтов.*/


final class SlidingWindow
{
	// Размер скользящих окон данных.
	private byte[] window = new byte[0x8000];

	// Следующая позиция записи.
	private int writePos = 0;

	// Количество байтов в буфере.
	private int byteCount = 0;


	public final void writeByte(int value)
	{
		// Проверка переполнения
		if(byteCount++ == window.length)
		{
			throw new IllegalStateException("Во весь экран");
		}

		// Записать байт.
		window[writePos++] = (byte)value;

		// убедиться, что буфер зациклен.
		writePos &= window.length-1;
	}

	/**
	 * Copies one byte at a time and masks both positions after each step, so a copy may wrap
	 * around the end and may read bytes it has just written.
	 */
	private void copyOverlap(int sourcePos, int length)
	{
		while(length-- > 0)
		{
			window[writePos++] = window[sourcePos++];
			writePos &= window.length-1;
			sourcePos &= window.length-1;
		}
	}


	/**
	 * Repeats length bytes that start distance bytes behind the write position. With writePos 10
	 * and distance 20, the source starts at (10 - 20) & 0x7FFF = 32758.
	 */
	public final void copyMatch(int length, int distance)
	{
		if((byteCount += length) > window.length)
		{
			throw new IllegalStateException("Во весь экран");
		}

		// Источник начинается со скользящего окна.
		int sourcePos = (writePos - distance) & (window.length-1);

		// Можно ли копировать без перехода через границу буфера?
		if((sourcePos <= window.length - length) && (writePos < window.length - length))
		{
			// If length exceeds distance, the source runs into the destination. With distance 1
			// and length 5, the one earlier byte must be repeated five times, which arraycopy
			// would not do.
			if(length <= distance)
			{
				// Используйте высокую производительность arraycopy для копирования данных.
				System.arraycopy(window, sourcePos, window, writePos, length);

				// Обновить позицию записи.
				writePos += length;
			}
			else
			{
				// Копируем по байтам, так как области источника и назначения перекрываются.
				while(length-- > 0)
				{
					// No masking is needed here because the branch was taken only when neither
					// range reaches the end of the array.
					window[writePos++] = window[sourcePos++];
				}
			}
		}
		else
		{
			// копирование с переходом через границу буфера
			copyOverlap(sourcePos, length);
		}
	}


	// *** Ввод-вывод ************************************************************

	// Заполнение окна из источника
	public final int fillFrom(ByteSource source, int len)
	{
		// Количество байтов, которое может быть заполнено.
		int lenRead = Math.min(Math.min(len, window.length - byteCount), source.available());

		// Место до конца буфера
		int rangeLength = window.length - writePos;

		// A read that would pass the end of the array is split into two reads: up to the end, then
		// from index 0.
		if(lenRead > rangeLength)
		{
			// Заполнение до конца буфера.
			int read1 = source.read(window, writePos, rangeLength);

			// The second read happens only if the first filled the space up to the end. A short
			// read ends the fill.
			if(read1 == rangeLength)
			{
				// Продолжение заполнения с начала буфера.
				read1 += source.read(window, 0, lenRead - rangeLength);
			}

			lenRead = read1;
		}
		else
		{
			// чтение без перехода через границу буфера.
			lenRead = source.read(window, writePos, lenRead);
		}

		// обновить позицию записи
		writePos += lenRead;
		// writePos can reach exactly 32768 after filling to the end. The mask turns that into 0.
		writePos &= window.length - 1;
		byteCount += lenRead;

		return lenRead;
	}


	public final int freeSpace()
	{
		return window.length - byteCount;
	}


	public final int availableBytes()
	{
		return byteCount;
	}


	/**
	 * Copies the oldest unread bytes. skip is the position just after the last byte copied.
	 */
	public final int drainTo(byte[] b, int off, int len)
	{
		// Конечная точка считываемой области
		int skip = writePos;

		if(len > byteCount)
		{
			len = byteCount;
		}
		else
		{
			// Количество переменных используется для расчета положения последней буквы.
			skip = (writePos - byteCount + len) & (window.length - 1);
		}

		// Часть данных, лежащая в конце буфера перед переходом через границу.
		int restLen = len - skip;
		int lenRead = len;

		// If the copied region starts before index 0, its first restLen bytes lie at the top of
		// the array. With writePos 100 and len 300, window[32568..32767] is copied, then
		// window[0..99].
		if(restLen > 0)
		{
			// Продолжение вывода данных с самой высокой точки буфера.
			System.arraycopy(window, window.length -restLen, b, off, restLen);

			// Сдвинуть смещение и оставить для копирования только начало буфера.
			off += restLen;
			// Only the part from index 0 up to skip is left to copy.
			len = skip;
		}

		// Скопировать оставшуюся часть.
		System.arraycopy(window, skip-len, b, off, len);

		// вычесть количество считанных байтов.
		byteCount -= lenRead;

		if(byteCount < 0)
		{
			throw new IllegalStateException();
		}
		return lenRead;
	}


	/**
	 * The array is not cleared. Only the positions and count restart.
	 */
	public final void reset()
	{
		writePos = 0;
		byteCount = 0;
	}

}
