/*
 * Immutable snapshot of one company's stored fields. The helper methods derive everything from
 * status and suspended alone.
 */
package com.velreza.megastocks.company;

/** One company as companies.yml holds it; status is private, public or delisted. */
public record CompanyData(String ticker, String name, String ownerName, String companyType, String status, boolean suspended,
                          double treasuryMoney, double fakeBtcReserve, double reputationScore, int sharesSold, int publicShares,
                          int hqLevel, int complianceLevel, int marketingLevel, int operationsLevel, int researchLevel,
                          double totalDividendsPaid, int dividendRounds, String lastReport) {

    /**
     * The match is exact and case-sensitive, so "Public" is not treated as public.
     */
    public boolean isPublic() { return status.equals("public"); }

    public String statusLabel() {
        String label = switch (status) {
            case "public" -> "Public";
            case "delisted" -> "Delisted";
            default -> "Private";
        };
        // Example: status delisted with suspended true gives "Delisted (Suspended)". Any unknown
        // status gives "Private".
        return suspended ? label + " (Suspended)" : label;
    }
}
