/*
 * Reply to getBonuses, carrying a list of bonus reports as data.
 */
package app.network.response

import com.norneno.data.dto.bonuses.BonusReport

class BonusesResponse : BaseResponse<List<BonusReport>>()
