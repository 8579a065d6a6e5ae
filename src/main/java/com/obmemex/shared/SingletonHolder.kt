package com.obmemex.shared

/**
 * Base of companion objects that keep one instance built from an argument on first use:
 * `companion object : SingletonHolder<Foo, Context>(::Foo)`, then `Foo.getInstance(ctx)`.
 * Later calls return the same instance whatever argument they pass.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
  private var creator: ((A) -> T)? = creator

  @Volatile
  private var instance: T? = null

  fun getInstance(arg: A): T {
    instance?.let { return it }
    return synchronized(this) {
      instance ?: creator!!(arg).also {
        instance = it
        creator = null
      }
    }
  }
}
