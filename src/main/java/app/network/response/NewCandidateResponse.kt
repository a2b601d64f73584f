/*
 * Reply to addVacancyCandidate, keeping data untyped as Any?.
 */
package app.network.response

class NewCandidateResponse : BaseResponse<Any?>()
