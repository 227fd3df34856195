/*
 * Static byte helpers for the Bluetooth SDK. They pack ints into little-endian byte arrays, join
 * arrays, read unsigned and signed little-endian values back out, and format bytes as hex text.
 * All methods live in the companion object and share only a fixed hex digit table, so they can be
 * called in any order.
 */
package com.calrano.bluetoothsdk

class Utils {

    companion object {

        private val hexArray = "0123456789ABCDEF".toCharArray()

        /**
         * Writes the low size bytes of s, least significant first: 0x1234 with size 2 gives [0x34,
         * 0x12].
         */
        fun int2byte(s: Int, size: Int = 2): ByteArray {
            val ret = ByteArray(size)
            for (i in 0..size - 1) ret[i] = ((s shr (i * 8)) and 0xFF).toByte()
            return ret
        }

        fun mergeBytes(data1: ByteArray, data2: ByteArray): ByteArray {
            val data3 = ByteArray(data1.size + data2.size)
            System.arraycopy(data1, 0, data3, 0, data1.size)
            System.arraycopy(data2, 0, data3, data1.size, data2.size)
            return data3
        }

        /**
         * Uppercase hex with no separators, two characters per byte: [0x0A, 0xFF] gives 0AFF.
         */
        fun bytesToHex(bytes: ByteArray): String {
            val hexChars = CharArray(bytes.size * 2)

            for (j in bytes.indices) {

                val v = (bytes[j].toInt()) and 0xFF

                hexChars[j * 2] = hexArray[v.ushr(4)]

                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }

            return String(hexChars)
        }

        fun byteArray2Sum(b: List<Byte>): Int {
            return byteArray2Sum(b.toByteArray())
        }

        // Little-endian value of the bytes with the top bit of the last byte treated as the sign
        fun byteArray2SumDesign(b: List<Byte>): Int {
            var former = 0
            val unsigned = byteArray2Sum(b)
            var j = 0
            for (i in b) {
                val unsignedByte = 255 and i.toInt()
                val index = j++
                val value = if (j == b.size) 127 and unsignedByte else unsignedByte
                former += value shl (index * 8)
            }
            // The expression -(~former + signBit + 1) equals former - signBit, so [0xFF, 0xFF]
            // gives 0x7FFF - 0x8000 = -1.
            return -(former.inv() + ((128 shl ((b.size - 1) * 8)) and unsigned) + 1)
        }

        /**
         * Unsigned little-endian sum: [0x34, 0x12] gives 0x1234 = 4660.
         */
        fun byteArray2Sum(b: ByteArray): Int {
            var sum = 0
            var j = 0
            for (i in b) {
                sum += (i.toInt() and 255) shl (j * 8)
                j++
            }
            return sum
        }

        //复制原来的数组到新的数组里面
        fun copyToArray(b: ByteArray, size: Int): IntArray {
            // Pads with zeros when size exceeds b and drops extra bytes when it is smaller; bytes
            // are sign-extended, so 0xFF becomes -1.
            val copy = IntArray(size)
            for (i in 0..size - 1) {
                copy[i] = if (i < b.size) b[i].toInt() else 0
            }
            return copy
        }

        /***
         * 将指定字符串中的字符转换为数字
         * @param text
         * @return the char codes of the given string
         */
        fun encode(text: String): List<Int> {
            return text.toCharArray().map {
                encode(it)//回调到下面的encode中
            }
        }

        /**
         * converts a char to an int
         *
         * @param c char to convert
         * @return converted char
         */
        fun encode(c: Char): Int {
            return c.toInt()
        }



        /**
         * Keeps only the low 8 bits: 0x1FF becomes 0xFF, which is -1.
         */
        fun check(data: Int): Byte {
            return data.toByte()
        }


        fun p(data: ByteArray) {
            val ret = ArrayList<String>(data.size)
            for (b in data) {
                // Negative bytes print unsigned, so -1 shows as 0xFF.
                ret.add(String.format("0x%02X", b))
            }
            println(ret)
        }
    }
}
