package com.pb.snap.response

/**
 * Answer of customer-detail; nothing in this version reads its fields.
 */
class CustomerDetailResponse
