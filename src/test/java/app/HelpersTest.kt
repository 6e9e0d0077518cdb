/*
 * Checks small map, reflection and array helpers against fixed inputs in one test. The map helpers
 * must keep insertion order, reuse the shared empty map and compute capacities. javaObjectType
 * must give boxed classes for primitives. toArray must trust the iterator over the reported size
 * and follow the fill-or-allocate rules of Collection.toArray.
 */
package app

import app.maps.mapCapacity
import app.maps.mapOf
import app.reflect.internal.toArray
import app.reflect.javaObjectType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class HelpersTest {
    /** A collection whose reported size disagrees with what it yields. */
    private fun lying(size: Int, vararg items: Int) = object : AbstractCollection<Int>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test
    fun helpersFollowTheirRules() {
        assertEquals(listOf("b", "a"), mapOf("b" to 2, "a" to 1).keys.toList())
        assertSame(emptyMap<String, Int>(), mapOf<String, Int>())
        // Expected capacities: 0 gives 1, 2 gives 3, 6 gives 8, and 2^30 is clamped to
        // Int.MAX_VALUE.
        assertEquals(listOf(1, 3, 8, Int.MAX_VALUE), listOf(0, 2, 6, 1 shl 30).map(::mapCapacity))

        assertEquals(Integer::class.java, Int::class.javaObjectType())
        assertEquals(java.lang.Boolean::class.java, Boolean::class.javaObjectType())
        assertEquals(String::class.java, String::class.javaObjectType())

        // A collection that claims 3 items but yields 5 must still give all 5. One that claims 5
        // but yields 2 must give exactly 2.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4, 5), toArray(lying(3, 1, 2, 3, 4, 5)))
        assertArrayEquals(arrayOf<Any?>(1, 2), toArray(lying(5, 1, 2)))
        assertEquals(0, toArray(lying(2)).size)
        val array = arrayOf<Any?>(9, 9, 9, 9)
        // An array that is large enough is filled and returned as the same object, with null
        // written right after the last element and later slots left alone.
        assertSame(array, toArray(listOf(1, 2), array))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, 9), array)
        // An array that is too small is not reused; a new array of the right length is returned.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), toArray(listOf(1, 2, 3), arrayOfNulls(1)))
    }
}
