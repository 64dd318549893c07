// Stand-in for Net's disk cache holder: wraps the DiskLruCache behind the client's okhttp3.Cache.
package netcache

import okhttp3.internal.cache.DiskLruCache

class DiskCacheWrapper(val diskLruCache: DiskLruCache)
