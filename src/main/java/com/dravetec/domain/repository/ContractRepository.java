/*
 * Repository interface for contracts that declares no methods of its own.
 */
package com.dravetec.domain.repository;

public interface ContractRepository {
}
