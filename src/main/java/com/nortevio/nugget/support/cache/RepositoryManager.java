/*
 * Process-wide holder that hands out one lazily created instance of each cache repository, so
 * every caller of a getter shares the same cached data and fetch times.
 */
package com.nortevio.nugget.support.cache;

public class RepositoryManager {
    private static RepositoryManager instance;
    private AdviserWechatRepository adviserWechatRepository;
    private ProfitStockRepository profitStockRepository;
    private QuotationRepository quotationRepository;

    private RepositoryManager() {
    }

    public static RepositoryManager getInstance() {
        // The outer test skips locking once the instance exists; the inner one keeps two threads
        // that both passed it from each building one.
        if (instance == null) {
            synchronized (RepositoryManager.class) {
                if (instance == null) {
                    instance = new RepositoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the manager so concurrent first calls still create a single repository.
     */
    public synchronized AdviserWechatRepository getAdviserWechatRepository() {
        if (adviserWechatRepository == null) {
            adviserWechatRepository = new AdviserWechatRepository();
        }
        return adviserWechatRepository;
    }

    public synchronized ProfitStockRepository getProfitStockRepository() {
        if (profitStockRepository == null) {
            profitStockRepository = new ProfitStockRepository();
        }
        return profitStockRepository;
    }

    public synchronized QuotationRepository getQuotationRepository() {
        if (quotationRepository == null) {
            quotationRepository = new QuotationRepository();
        }
        return quotationRepository;
    }
}
