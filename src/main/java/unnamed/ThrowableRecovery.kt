/*
 * Copies an exception so that the copy carries the original as its cause, using the exception's
 * own createCopy when it implements CopyableThrowable. Otherwise the class's public constructors
 * are tried, most parameters first, and the first one with a supported parameter shape becomes a
 * handler. Handlers are cached per class in a WeakHashMap under a read-write lock, with
 * NullRecovery stored for classes that cannot be copied, so later calls skip the reflection.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.CopyableThrowable

/**
 * Creates copies of exceptions through their public constructors, with the original exception as cause.
 *
 * The handler found for each exception class is cached. Classes with a different number of instance
 * fields than [Throwable], and classes without a usable constructor, are cached with a handler that
 * returns null.
 */
object ThrowableRecovery {
    /**
     * Instance-field count across Throwable and its superclasses, or -1 if reflection fails, in
     * which case no class count can match it.
     */
    val 引导异常字段数量 = 引导异常字段数量计算(Throwable::class.java, -1)
    val 缓存锁 = ReentrantReadWriteLock()
    val 异常恢复缓存 = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()

    fun 构建异常恢复处理器(构造器: Constructor<*>): ((Throwable) -> Throwable?)? {
        val 形参类型数组 = 构造器.parameterTypes
        return when (形参类型数组.size) {
            // runCatching turns a failing constructor or initCause into a null copy.
            0 -> {
                { 异常: Throwable ->
                    runCatching {
                        (构造器.newInstance() as Throwable).also { nt -> nt.initCause(异常) }
                    }.getOrNull()
                }
            }

            1 -> {
                val 形参类型 = 形参类型数组.first()
                if (形参类型 == Throwable::class.java) {
                    // 只接受异常，便可利用直接作为 cause 的方式
                    { 异常: Throwable -> runCatching { 构造器.newInstance(异常) as Throwable }.getOrNull() }
                } else if (形参类型 == String::class.java) {
                    // 只接受字符串，需要后补 cause，对部分异常类型不适用时，此方式会有异常
                    { 异常: Throwable -> runCatching { (构造器.newInstance(异常.message) as Throwable).also { nt -> nt.initCause(异常) } }.getOrNull() }
                } else {
                    null
                }
            }

            2 -> {
                if (形参类型数组[0] == String::class.java && 形参类型数组[1] == Throwable::class.java) {
                    { 异常: Throwable -> runCatching { 构造器.newInstance(异常.message, 异常) as Throwable }.getOrNull() }
                } else null
            }
            else -> null
        }
    }


    /**
     * Walks from the class up to Object, adding each level's non-static declared fields to 原值; a
     * subclass declaring one extra field yields the baseline plus one.
     */
    fun 异常字段数量计算(异常类型: Class<*>, 原值: Int = 0): Int {
        var 当前处理异常类型: Class<*>? = 异常类型
        var 数量 = 原值
        do {
            数量 += 当前处理异常类型!!.declaredFields.count { !Modifier.isStatic(it.modifiers) }
            当前处理异常类型 = 当前处理异常类型.superclass
        } while (当前处理异常类型 != null)
        return 数量
    }

    fun 引导异常字段数量计算(异常类型: Class<*>, 默认值: Int): Int {
        // 取得对应的 Kotlin 类
        异常类型.kotlin
        return runCatching { 异常字段数量计算(异常类型) }.getOrDefault(默认值)
    }


    class NullRecovery : (Throwable) -> Throwable? {
        override fun invoke(异常: Throwable): Throwable? {
            return null
        }
    }
    val 空恢复机制: NullRecovery = NullRecovery()

    @Suppress("UNCHECKED_CAST")
    fun <E : Throwable> recoverException(exception: E): E? {
        if (exception is CopyableThrowable<*>) {
            return runCatching { exception.createCopy() }.getOrNull() as E?
        }
        缓存锁.read {
            异常恢复缓存[exception::class.java]
        }?.also { 处理器 ->
            return 处理器(exception) as E?
        }
        // A class whose field total differs from the baseline, such as one adding its own field,
        // is cached with 空恢复机制 and gets no copy.
        if (引导异常字段数量 != 引导异常字段数量计算(exception::class.java, 0)) {
            缓存锁.write {
                异常恢复缓存[exception::class.java] = 空恢复机制
            }
            return null
        }
        // Sorting by descending parameter count tries the two-argument form before one- and
        // zero-argument forms; unsupported shapes give null and are skipped.
        val 处理器 = exception::class.java.constructors.sortedWith { t, o -> o.parameterTypes.count() - t.parameterTypes.count() }
            .firstNotNullOfOrNull { 构建异常恢复处理器(it) }
        缓存锁.write {
            异常恢复缓存[exception::class.java] = 处理器 ?: 空恢复机制
        }
        return 处理器?.invoke(exception) as E?
    }
}
