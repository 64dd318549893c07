// Stand-in for drake Net's ForceCache: wraps the DiskLruCache behind the client's okhttp3.Cache.
package com.drake.net.cache

import okhttp3.internal.cache.DiskLruCache

class ForceCache(val diskLruCache: DiskLruCache)
