// Doublure de Mojang : le résultat d'un codage, une valeur ou une erreur.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R valeur;
    private final String erreur;

    private DataResult(R valeur, String erreur) {
        this.valeur = valeur;
        this.erreur = erreur;
    }

    public static <R> DataResult<R> success(R valeur) { return new DataResult<>(valeur, null); }

    /**
     * The message is computed at once and no partial value is kept. DataFixerUpper's error result
     * stores the message supplier and can carry a partial value.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isSuccess() { return erreur == null; }

    public Optional<R> result() { return isSuccess() ? Optional.ofNullable(valeur) : Optional.empty(); }

    public R getOrThrow() {
        if (!isSuccess()) throw new IllegalStateException(erreur);
        return valeur;
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (isSuccess()) action.accept(valeur);
        return this;
    }

    public <R2> DataResult<R2> map(Function<? super R, ? extends R2> f) {
        return isSuccess() ? success(f.apply(valeur)) : new DataResult<>(null, erreur);
    }

    public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> f) {
        return isSuccess() ? f.apply(valeur) : new DataResult<>(null, erreur);
    }

    @Override
    public String toString() { return isSuccess() ? "DataResult[" + valeur + "]" : "DataResult[erreur: " + erreur + "]"; }
}
