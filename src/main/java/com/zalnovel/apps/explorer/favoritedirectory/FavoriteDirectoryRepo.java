/*
 * Stores favorite directories in the default Realm and hands them out as immutable view models
 * through RxJava Singles. On the first read the store is empty, so getAllFavoriteDirectories seeds
 * it with the standard folders through initializeDefaultFavorite and saveToRealm. Later reads copy
 * every stored entity out of Realm and map it with entitiesToModels. save and remove each open and
 * close their own Realm instance inside the Single and match entities by absolute directory path.
 */
package com.zalnovel.apps.explorer.favoritedirectory;

import com.zalnovel.apps.androidhelpers.DirectoryManager;
import com.zalnovel.apps.androidhelpers.ResourceUtil;
import com.zalnovel.apps.di.scope.ApplicationScope;
import com.zalnovel.apps.explorer.error.FavoriteDirectoryAlreadyExistException;
import com.zalnovel.apps.util.RealmUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@ApplicationScope
public class FavoriteDirectoryRepo {
    /**
     * Realm field name that save and remove use to look up an entity by its absolute path; it has
     * to match the entity's field name.
     */
    private static final String DIRECTORY_PATH_FIELD = "directoryPath";

    private final ResourceUtil resourceUtil;
    private final DirectoryManager directoryManager;

    @Inject
    public FavoriteDirectoryRepo(ResourceUtil resourceUtil,
                                 DirectoryManager directoryManager) {
        this.resourceUtil = resourceUtil;
        this.directoryManager = directoryManager;
    }

    /**
     * Builds the defaults in a fixed order: home, root, pictures, downloads, movies, music. Root
     * is skipped when it is the same directory as home, so the list has five entries in that case
     * and six otherwise. Titles and paths are read at call time, but the Realm write waits for
     * subscription.
     */
    public Single<List<FavoriteDirectoryViewModel>> initializeDefaultFavorite() {
        List<FavoriteDirectoryEntity> defaultEntities = new ArrayList<>();
        defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getHomeFolderTitle(),
                directoryManager.getHomeDirectory().getAbsolutePath()));
        if (!directoryManager.isRootAndHomeEqual())
            defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getRootFolderTitle(),
                    directoryManager.getRootDirectory().getAbsolutePath()));
        defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getPictureFolderTitle(),
                directoryManager.getPictureDirectory().getAbsolutePath()));
        defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getDownloadFolderTitle(),
                directoryManager.getDownloadDirectory().getAbsolutePath()));
        defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getMoviesFolderTitle(),
                directoryManager.getMovieDirectory().getAbsolutePath()));
        defaultEntities.add(new FavoriteDirectoryEntity(resourceUtil.getMusicFolderTitle(),
                directoryManager.getMusicDirectory().getAbsolutePath()));

        return saveToRealm(defaultEntities).map(favoriteDirectories ->
                entitiesToModels(favoriteDirectories));
    }

    /**
     * The count is taken as soon as this method is called, not when the returned Single is
     * subscribed, so the choice between seeding and reading is fixed at call time.
     */
    public Single<List<FavoriteDirectoryViewModel>> getAllFavoriteDirectories() {
        // An empty store means first run: seed it with the default favorites
        if (countFromRealm() == 0)
            return initializeDefaultFavorite();
        else
            return getAllFromRealm().map(directories -> entitiesToModels(directories));
    }

    /**
     * Adds one directory, titled by its last path segment. If that absolute path is already
     * stored, the Single fails with FavoriteDirectoryAlreadyExistException, because Single.create
     * turns the thrown exception into an error.
     */
    public Single<FavoriteDirectoryViewModel> save(File directory) {
        FavoriteDirectoryEntity entity = new FavoriteDirectoryEntity(
                directory.getName(),
                directory.getAbsolutePath());
        return Single.create(emitter -> {
            Realm realm = Realm.getDefaultInstance();
            FavoriteDirectoryEntity oldEntity = realm.where(FavoriteDirectoryEntity.class)
                    .equalTo(DIRECTORY_PATH_FIELD, entity.getDirectoryPath())
                    .findFirst();
            if (oldEntity != null) {
                // Closing before the throw keeps the early exit from leaving this Realm instance
                // open.
                realm.close();
                throw new FavoriteDirectoryAlreadyExistException("Favorite directory already exists");
            }
            realm.executeTransaction(transaction -> {
                FavoriteDirectoryEntity newEntity = transaction.copyToRealm(entity);
                FavoriteDirectoryViewModel viewModel = FavoriteDirectoryViewModel.builder()
                        .directory(new File(newEntity.getDirectoryPath()))
                        .title(newEntity.getTitle())
                        .isHighlighted(false)
                        .build();
                // Emitted from inside the transaction block, so subscribers run before
                // executeTransaction returns.
                emitter.onSuccess(viewModel);
            });
            realm.close();
        });
    }

    /**
     * Deletes the entity whose stored path equals the view model's absolute directory path, then
     * emits the same view model it was given.
     */
    public Single<FavoriteDirectoryViewModel> remove(FavoriteDirectoryViewModel viewModel) {
        return Single.create(emitter -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(transaction -> {
                    FavoriteDirectoryEntity entityToDelete = transaction.where(FavoriteDirectoryEntity.class)
                            .equalTo(DIRECTORY_PATH_FIELD, viewModel.directory().getAbsolutePath())
                            .findFirst();
                    entityToDelete.deleteFromRealm();
                });
            } finally {
                realm.close();
            }
            emitter.onSuccess(viewModel);
        });
    }

    /**
     * Runs synchronously, because blockingGet waits on an Observable over an in-memory list. The
     * result keeps the input order and is empty for an empty input.
     */
    final List<FavoriteDirectoryViewModel> entitiesToModels(
            List<FavoriteDirectoryEntity> favoriteDirectories) {
        return Observable.fromIterable(favoriteDirectories)
                .map(favorite -> FavoriteDirectoryViewModel.builder()
                        .directory(new File(favorite.getDirectoryPath()))
                        .title(favorite.getTitle())
                        .isHighlighted(false)
                        .build())
                .toList()
                .blockingGet();
    }

    /**
     * The Realm write happens inside map, so nothing is stored until the Single is subscribed. The
     * same list is then passed on unchanged.
     */
    public Single<List<FavoriteDirectoryEntity>> saveToRealm(
            List<FavoriteDirectoryEntity> entities) {
        return Single.just(entities).map(entitiesToSave -> {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(transaction -> {
                for (FavoriteDirectoryEntity entity : entities) {
                    transaction.copyToRealmOrUpdate(entity);
                }
            });
            realm.close();
            return entitiesToSave;
        });
    }

    public long countFromRealm() {
        return RealmUtil.execute(r -> r.where(FavoriteDirectoryEntity.class).count());
    }

    /**
     * copyFromRealm returns unmanaged copies of all stored entities, detached from the Realm
     * instance.
     */
    public Single<List<FavoriteDirectoryEntity>> getAllFromRealm() {
        return Single.fromCallable(() ->
                RealmUtil.execute(r ->
                        r.copyFromRealm(r.where(FavoriteDirectoryEntity.class).findAll()))
        );
    }

}
