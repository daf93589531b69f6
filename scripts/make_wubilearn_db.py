#!/usr/bin/env python3
"""Builds src/main/res/raw/wubilearn_db from Debian's Rime tables.

Needs the packages rime-data-wubi (wubi86.dict.yaml) and rime-data-pinyin-simp (pinyin_simp.dict.yaml).
Debian ships no 98 or new-century Wubi table, so those columns stay empty.
Usage: python3 scripts/make_wubilearn_db.py [output path]
"""
import os
import sqlite3
import sys

RIME = '/usr/share/rime-data/'
OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
    os.path.dirname(os.path.abspath(__file__)), os.pardir, 'src', 'main', 'res', 'raw', 'wubilearn_db')
DB_VERSION = 'dbversion:2021-09-23'  # SplashActivityMy compares tb_cofg.lastVersion with this
PHRASES = {2: 4000, 3: 1500, 4: 1500, 5: 500}  # phrases kept per length (5 = five or more);
# two-character ones only when the pinyin table lists them too


def read_dict(name):
    body = False
    for line in open(RIME + name, encoding='utf-8'):
        line = line.rstrip('\n')
        if line == '...':
            body = True
        elif body and line and not line.startswith('#'):
            p = line.split('\t')
            yield p[0], p[1], float(p[2]) if len(p) > 2 and p[2] else 0


def gb2312(text):
    try:
        text.encode('gb2312')
        return all('\u4e00' <= c <= '\u9fff' for c in text)
    except UnicodeEncodeError:
        return False


def main():
    pinyin = {}
    for text, code, w in read_dict('pinyin_simp.dict.yaml'):
        if text not in pinyin or w > pinyin[text][1]:
            pinyin[text] = (code, w)

    def pinyin_of(text):
        out, i = [], 0
        while i < len(text):
            if len(text) > 1 and text[i:i + 2] in pinyin:
                out.append(pinyin[text[i:i + 2]][0])
                i += 2
            else:
                out.append(pinyin.get(text[i], ('',))[0])
                i += 1
        return ' '.join(out)

    chars, phrases, top = {}, {}, {}
    for text, code, w in read_dict('wubi86.dict.yaml'):
        if not gb2312(text) or not code.isalpha() or not set(code) <= set('abcdefghijklmnopqrstuvwxy'):
            continue
        if len(text) == 1:
            chars.setdefault(text, []).append((code, w))
            if len(code) < 4 and w > top.get(code, ('', -1))[1]:
                top[code] = (text, w)
        elif text not in phrases or w > phrases[text][1]:
            phrases[text] = (code, w)

    words = []
    for c, codes in chars.items():
        full = max(codes, key=lambda x: (len(x[0]), x[1]))[0]
        short = min((k for k, _ in codes if top.get(k, ('',))[0] == c), key=len, default=full)
        words.append((c, short, full, max(w for _, w in codes)))
    words.sort(key=lambda x: -x[3])

    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript('''
        CREATE TABLE tb_word (id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(4), pingYin VARCHAR(10),
            wuBiBianMa VARCHAR(5), wuBiQuanMa VARCHAR(50), quanMa98 VARCHAR(50) DEFAULT '',
            wuBiBianMa98 VARCHAR(5) DEFAULT '', wuBiBianMaNew VARCHAR(5) DEFAULT '', quanMaNew VARCHAR(50) DEFAULT '',
            leiXing INTEGER, imgChaiJie86 VARCHAR(50) DEFAULT '', imgs86 VARCHAR(100), imgs98 VARCHAR(100) DEFAULT '',
            imgsNew VARCHAR(100) DEFAULT '', frequencyNew INTEGER, sourceCheck INTEGER);
        CREATE INDEX idxTw ON tb_word(hanZi);
        CREATE TABLE tb_chizhu (id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(20), pingYin VARCHAR(30),
            wuBiBianMa VARCHAR(5), wuBiQuanMa VARCHAR(50), leiXing INTEGER, wuBiBianMa98 VARCHAR(5) DEFAULT '',
            wuBiBianMaNew VARCHAR(5) DEFAULT '', frequencyNew INTEGER, sourceCheck INTEGER);
        CREATE INDEX idxChiZhu ON tb_chizhu(hanZi);
        CREATE TABLE tb_cofg (id INTEGER PRIMARY KEY AUTOINCREMENT, dvalue TEXT, dtype VARCHAR(155) unique);
        CREATE TABLE tb_error (id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(4), pingYin VARCHAR(10),
            wuBiBianMa VARCHAR(5), leiXing INTEGER, errorTime INTEGER, errorText VARCHAR(10));
        CREATE TABLE tb_store (id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(4), pingYin VARCHAR(10),
            wuBiBianMa VARCHAR(5), leiXing INTEGER);
    ''')
    db.executemany('INSERT INTO tb_word (hanZi, pingYin, wuBiBianMa, wuBiQuanMa, leiXing, imgs86, frequencyNew,'
                   ' sourceCheck) VALUES (?, ?, ?, ?, ?, ?, ?, 1)',
                   [(c, pinyin.get(c, ('',))[0], short, full, len(short),
                     ','.join('zg86_%s.png' % k for k in full), rank)
                    for rank, (c, short, full, _) in enumerate(words, 1)])

    rows = []
    for n, limit in PHRASES.items():
        best = sorted(((t, c, w) for t, (c, w) in phrases.items()
                       if min(len(t), 5) == n and (n > 2 or t in pinyin)), key=lambda x: -x[2])
        rows += [(t, pinyin_of(t), c, c, len(t), w) for t, c, w in best[:limit]]
    rows.sort(key=lambda x: -x[5])
    db.executemany('INSERT INTO tb_chizhu (hanZi, pingYin, wuBiBianMa, wuBiQuanMa, leiXing, frequencyNew,'
                   ' sourceCheck) VALUES (?, ?, ?, ?, ?, ?, 1)',
                   [r[:5] + (rank,) for rank, r in enumerate(rows, 1)])

    # tb_error / tb_store are empty: the code creates them once per install (prefs creatTable-*), so a
    # copy made by the update prompt must bring them along
    # tc = the tips count the code itself seeds (200); shipped so Dao.initConfDate never reads it as 0
    db.executemany('INSERT INTO tb_cofg (dvalue, dtype) VALUES (?, ?)', [(DB_VERSION, 'lastVersion'), ('200', 'tc')])
    db.commit()
    db.execute('VACUUM')
    db.close()
    print('%s: %d characters, %d phrases' % (os.path.normpath(OUT), len(words), len(rows)))


if __name__ == '__main__':
    main()
