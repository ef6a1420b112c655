package com.briradex.base.jar.core.common.encrypt;

/**
 * Sha1Digest 类: Sha1摘要生成器
 */
public class Sha1Digest
{
// 一次Hash当前已输入的字节数
	private long byteCount;

// HASH的状态值
	private long hashState[] = new long[5];

/*
 * 第一至第四轮循环的附加常量：
 * 0x5A827999
 * 0x6ED9EBA1
 * 0x8F1BBCDC
 * 0xCA62C1D6
 */
// 第一轮循环的附加常量
	private long ROUND_CONSTANT_1;
//第二轮循环的附加常量
	private long ROUND_CONSTANT_2;
//第三轮循环的附加常量
	private long ROUND_CONSTANT_3;
//第四轮循环的附加常量
	private long ROUND_CONSTANT_4;

	/**
	 * One 64-byte block, with each byte stored as an int from 0 to 255.
	 */
	private int blockBuffer[] = new int[64];

/**
 * 由int型取得signed byte
 */
	public byte toSignedByte(int i)
	{
		// Maps 0..255 onto -128..127; for example, 200 becomes -56.
		if (i >= 128)
			return (byte) (i - 256);
		else
			return (byte) i;
	}

/**
 *由byte取得unsigned int 型
 */
	public int toUnsignedInt(byte aByte)
	{
		int value = aByte;
		// Inverse of toSignedByte; for example, -56 becomes 200.
		if (value < 0)
			value += 256;
		return value;
	}

//摘要函数
	public byte[] digest()
	{
		// 输出字节
		byte[] digest = new byte[20];
		// 明文bit数换为字节后的数组
		int[] byteCounts = new int[8];

		// 处理已输入明文长度
		int usedBytes = (int) (byteCount & 63);
		// usedBytes must be read before this shift turns the byte count into a bit count; 3 bytes
		// becomes 24 bits.
		byteCount = byteCount << 3;
		// 反序排列，并保存为输出字节数组
		for (int i = 7; i >= 0; i--)
		{
			// Big-endian: byteCounts[7] receives the lowest byte of the bit count.
			byteCounts[i] = (int) (byteCount & 255);
			byteCount >>>= 8;
		}

		// 如果当前数据块剩余空间放不下8字节的长度，则需额外处理一个数据块
		if (usedBytes >= 56)
		{
			// 填充0x80
			blockBuffer[usedBytes] = 0x80;
			// The 0x80 byte plus the 8-byte length need 9 bytes. From position 56 on they do not
			// fit, so the length goes into a second block.
			for (int i = usedBytes + 1; i < 64; i++)
			{
				blockBuffer[i] = 0;
			}

			// 处理该数据块
			processBlock();

			// The second block is all zeros except the length in its last 8 bytes.
			for (int i = 0; i < 56; i++)
			{
				//clear the blockBuffer
				//清空数据块
				blockBuffer[i] = 0;
			}

			for (int i = 0; i < 8; i++)
			{
				//copy the byteCounts
				//复制明文的bit数目
				blockBuffer[56 + i] = byteCounts[i];
			}

			processBlock();
		}
		else
		{
			//if there's room left
			//如果数字剩余部分的长度小于448

			//put in the 10000000
			//需要补第一个位，即0x80
			blockBuffer[usedBytes] = 0x80;
			for (int i = usedBytes + 1; i < 56; i++)
			{
				//fill the rest with 00s
				//00
				blockBuffer[i] = 0;
			}

			for (int i = 0; i < 8; i++)
			{
				//copy the byteCounts
				//复制明文的bit数目
				blockBuffer[56 + i] = byteCounts[i];
			}

			//process the block
			//处理该数据块
			processBlock();
		}

		//copy the results into the array digest
		for (int i = 0; i < 5; i++)
		{
			// Each 32-bit word is written big-endian, 4 bytes per word, giving 20 bytes. The state
			// is zeroed afterwards, so reset() must run before hashing again.
			long temp = hashState[i];

			for (int j = 3; j >= 0; j--)
			{
				digest[4 * i + j] = toSignedByte((int)(temp & 255));
				temp >>>= 8;
			}
			//reset hashstate
			hashState[i] = 0;
		}

		//return the result
		// 返回结果
		return digest;
	}

/**
 * 复位及初始化函数
 */
	public void reset()
	{
		//明文字节数目
		byteCount = 0;
		//链接变量
		hashState[0] = 0x67452301L;
		// SHA-1 initial values. The constructor leaves the state and round constants at zero, so
		// reset() must be called before the first update.
		hashState[1] = 0xEFCDAB89L;
		hashState[2] = 0x98BADCFEL;
		hashState[3] = 0x10325476L;
		hashState[4] = 0xC3D2E1F0L;
		//附加常量
		ROUND_CONSTANT_1 = 0x5A827999L;
		ROUND_CONSTANT_2 = 0x6ED9EBA1L;
		ROUND_CONSTANT_3 = 0x8F1BBCDCL;
		ROUND_CONSTANT_4 = 0xCA62C1D6L;
	}

/**
 * 更新摘要
 * @param data       1次读取的输入数据
 * @param dataLength 输入字节的数目
 */
	public void update(byte[] data, long dataLength)
	{
		// Fill level of the current block, taken before dataLength is added.
		int usedBytes = (int) (byteCount & 63); // 当前数据块中已有的字节数
		byteCount = byteCount + dataLength;

		// Bytes of data needed to complete the current block; with 10 bytes already used, 54 more
		// complete it.
		int startPosition = 64 - usedBytes;

		int j = 0;

		// Reads data[0..dataLength-1]; dataLength larger than data.length throws
		// ArrayIndexOutOfBoundsException.
		while (startPosition <= dataLength)
		{
			for (int i = usedBytes; i < 64; i++)
			{
				//put in the data
				blockBuffer[i] = toUnsignedInt(data[j]);
				j++;
			}

			//do the calculations
			processBlock();
			startPosition += 64;
			usedBytes = 0;
		}
		// The leftover tail is copied; byteCount & 63 is now the new fill level.
		for (int i = usedBytes; i < (int) (byteCount & 63); i++)
		{
			blockBuffer[i] = toUnsignedInt(data[j]);
			j++;
		}
	}

/**
 *取循环左移n位
 *@param  num     待移位的数
 *@param  numBits 移位次数
 *@return 返回移位后的左移结果
 */
	public long rotateLeft(long num, int numBits)
	{
		//32为左移
		return ( (num << numBits) | (num >>> (32 - numBits)))
						 & 0xFFFFFFFFL;
	}

	/**
	 * 对数据块进行处理
	 */
	public void processBlock()
	{
		//creat the full blocks
		/*
		+ 扩展的消息分块message schedule，用来产生80个
		+ 32位的分组W[0]，...W[79]，公式如下：
		+ 1)  W[i]=M[i] 0<=i<16
		+ 2)  W[i]=S^1(W[i-3]^W[i-8]^W[i-14]^W[i-16]) 16<=i<=79
		 */
		//512位为一个消息分组
		long x[] = new long[80];


		//获得有关80个字长的消息分组
		for (int i = 0; i < 16; i++)
		{
			x[i] = 0;
		}
		int index = 0;
		for (int i = 0; i < 64; i++)
		{
			// Packs four bytes big-endian into each 32-bit word, so x[0] gets blockBuffer[0..3].
			x[index] = x[index] << 8 | (blockBuffer[i] & 0xff);
			if (i % 4 == 3)
			{
				index++;
			}
		}

		// Expands 16 words to 80, each rotated left by 1.
		for (int i = 16; i < 80; i++)
		{
			// XOR分组
			x[i] = x[i - 3] ^ x[i - 8] ^ x[i - 14] ^ x[i - 16];
			// 循环左移1位
			x[i] = rotateLeft(x[i], 1);
		}
		//初始化5个寄存器
		long a = hashState[0];
		long b = hashState[1];
		long c = hashState[2];
		long d = hashState[3];
		long e = hashState[4];
		//输入函数
		/*
		   + 依据消息扩展字按照下面的运算方法进行逻辑运算：
		   + 1)00-19  ((B∧C)∨(~B∧D))      ...       K1
		   + 2)20-39  (B⊕C⊕D)                ...       K2
		   + 3)40-59  ((B∧C)∨(B∧D)∨(C∧D)) ...       K3
		   + 4)60-79  (B⊕C⊕D)                ...       K4
		 */

		//循环(1)，00<=j<20
		for (int i = 0; i < 20; i++)
		{
			// A long emulates unsigned 32-bit arithmetic, so every sum is masked. ~b sets the high
			// bits, but & d clears them because d stays below 2^32.
			long temp = (rotateLeft(a, 5) + ( (b & c) | ( (~b) & d))) &
						0xFFFFFFFFL;
			temp += e + x[i] + ROUND_CONSTANT_1;
			temp &= 0xFFFFFFFFL;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		//循环(2)，20<=j<40
		for (int i = 20; i < 40; i++)
		{
			long temp = (rotateLeft(a, 5) + (b ^ c ^ d)) & 0xFFFFFFFFL;
			temp += e + x[i] + ROUND_CONSTANT_2;
			temp &= 0xFFFFFFFFL;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		//循环(3)，40<=j<60
		for (int i = 40; i < 60; i++)
		{
			// Majority of b, c and d.
			long temp = (rotateLeft(a, 5) + ( (b & c) | (c & d) | (d & b))) &
						0xFFFFFFFFL;
			temp += e + x[i] + ROUND_CONSTANT_3;
			temp &= 0xFFFFFFFFL;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		//循环(4)，60<=j<80
		for (int i = 60; i < 80; i++)
		{
			long temp = (rotateLeft(a, 5) + (b ^ c ^ d)) & 0xFFFFFFFFL;
			temp += e + x[i] + ROUND_CONSTANT_4;
			temp &= 0xFFFFFFFFL;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		// Block result is added into the chaining state modulo 2^32.
		hashState[0] = (a + hashState[0]) & 0xFFFFFFFFL;
		hashState[1] = (b + hashState[1]) & 0xFFFFFFFFL;
		hashState[2] = (c + hashState[2]) & 0xFFFFFFFFL;
		hashState[3] = (d + hashState[3]) & 0xFFFFFFFFL;
		hashState[4] = (e + hashState[4]) & 0xFFFFFFFFL;

	//clear the working area
		for (int i = 0; i < 80; i++)
		{
			x[i] = 0;
		}
	}
}
